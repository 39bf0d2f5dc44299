package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Data class, so equality and copy cover all three fields; CounterTime stays a string.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NIDAVerificationCounter (
    @JsonProperty("CounterTime")
    var CounterTime: String? = null,
    @JsonProperty("MessageEN")
    var MessageEN: String? = null,
    @JsonProperty("MessageSW")
    var MessageSW: String? = null
)
