/*
 * Holds a paged request keyed by a freelancer phone number; Jackson writes PerPageCount with its
 * capital P, and pageNumber may be null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class OLDAgentValidateRequestParameters (
    @get:JsonProperty ("freelancerPhoneNumber")  val freelancerPhoneNumber: String,
    @get:JsonProperty ("pageNumber") val pageNumber: String? = null,
    @get:JsonProperty ("PerPageCount") val PerPageCount: String
) {
    override fun toString() : String {
        // Prints no field values at all, whatever the instance holds.
        return "JsonProperty([other sensitive data obfuscated])"
    }
}
