/*
 * Wraps the Response key; as a data class, it compares and copies by that one field.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseStatusHBBInfo (
    @JsonProperty("Response") val response: ResponseStatusHBBInfoDetails? = null
)
