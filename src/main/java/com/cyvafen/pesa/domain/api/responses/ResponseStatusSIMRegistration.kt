/*
 * Binds a SIM registration reply that carries only statusCode, ignoring every other JSON field.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusSIMRegistration(
    @JsonProperty("statusCode")
    val statusCode: String? = null
)
