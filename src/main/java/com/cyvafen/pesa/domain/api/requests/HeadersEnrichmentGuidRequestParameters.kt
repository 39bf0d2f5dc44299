/*
 * Carries a code serialized as JSON "Code"; toString never includes the value, unlike a data-class
 * default.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class HeadersEnrichmentGuidRequestParameters(
        @get:JsonProperty("Code")
        val guid: String
) {

    override fun toString(): String {
       return "HeadersEnrichmentGuidRequestParameters([guid obfuscated])"
    }

}
