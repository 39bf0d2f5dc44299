/*
 * Request body pairing a session token with a language code, serialized by Jackson.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class AgentScreenLabelsValidateRequestParameters(
        @get:JsonProperty("SessionToken") val SessionToken: String ,
        @get:JsonProperty("LanguageCode") val LanguageCode: String
) {
    /**
     * Log text hides both values behind a fixed placeholder.
     */
    override fun toString(): String {
        return "JsonProperty([other sensitive data obfuscated])"
    }
}
