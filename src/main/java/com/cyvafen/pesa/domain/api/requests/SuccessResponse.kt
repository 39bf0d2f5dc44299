package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown response keys are ignored, and a missing responseMessage stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SuccessResponse(
    @JsonProperty("ResponseMessage") val responseMessage: String? = null
) {
    override fun toString(): String {
        return "SuccessResponse(responseMessage=$responseMessage)"
    }
}
