/*
 * Request body for checking an agent MSISDN, where the three optional fields default to null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class AgentValidateAuthIDRequestParameters(
        @get:JsonProperty("agentMSISDN") val agentMSISDN: String,
        @get:JsonProperty("validationType") val validationType: String? = null,
        @get:JsonProperty("retailerLevel") val retailerLevel: String? = null,
        @get:JsonProperty("languageId") val languageId: String? = null
) {
    /**
     * Log text is a fixed placeholder, so no field value appears in it.
     */
    override fun toString(): String {
        return "JsonProperty([other sensitive data obfuscated])"
    }
}
