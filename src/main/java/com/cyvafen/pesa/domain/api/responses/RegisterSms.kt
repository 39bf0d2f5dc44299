/*
 * Data class for a language and message pair read from JSON; both fields are mutable and default
 * to null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class RegisterSms (
    @JsonProperty("Language")
    var language: String? = null,
    @JsonProperty("Message")
    var message: String? = null
)
