/*
 * Holds two message strings, MessageEN and MessageSW, plus a name and code from JSON; as a data
 * class, two configs are equal when all four fields match.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class GovtQRConfig(
    @JsonProperty("MessageEN") var messageEN: String? = null,
    @JsonProperty("MessageSW") var messageSW: String? = null,
    @JsonProperty("Name") var name: String? = null,
    @JsonProperty("Code") var Code: String? = null
)
