package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Data class, so equality and copy cover all three fields; counterTime stays a string.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NIDAVerificationCounter (
    @JsonProperty("CounterTime")
    var counterTime: String? = null,
    @JsonProperty("MessageEN")
    var messageEN: String? = null,
    @JsonProperty("MessageSW")
    var messageSW: String? = null
)
