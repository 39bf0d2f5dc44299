/*
 * Single-field request body whose MSISDN property goes under the JSON key EntityMsisdn.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class AgentWhitelistedParameters (
        @JsonProperty("EntityMsisdn") val MSISDN: String
)
