/*
 * Request body for agent validation, mapped by Jackson: agentMSISDN is required, and the other
 * five fields default to null when not given.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class AgentValidateRequestParameters (
        @JsonProperty("agentMSISDN") val agentMSISDN: String,
        @JsonProperty("validationType") val validationType: String? = null,
        @JsonProperty("manufacturer") val manufacturer: String? = null,
        @JsonProperty("languageId") val languageId: String? = null,
        @JsonProperty("deviceId") val deviceId: String? = null,
        @JsonProperty("retailerParentMsisdn") val retailerParentMsisdn: String? = null
) {
    /**
     * Returns a fixed string, so no field values appear in logs or string templates, while equals
     * and copy still use every field.
     */
    override fun toString(): String = "JsonProperty([other sensitive data obfuscated])"
}
