/*
 * Maps a JSON reply that carries a status code and description, ignoring unknown keys and passing
 * ErrorCode and ErrorData to the ApiResponse base.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusAutoBarMSISDN (
        @JsonProperty("statusCode") val statusCode: String? = null,
        @JsonProperty("description") val description: String? = null,
        @JsonProperty("ErrorCode") errorCode: String? = null,
        @JsonProperty("ErrorData") errorData: String? = null
): ApiResponse(errorCode,errorData) {

}
