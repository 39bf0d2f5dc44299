/*
 * Binds a SIM re-registration reply from JSON using Jackson and ignores unknown fields. statusCode
 * stays on this class, while ErrorCode and ErrorData go to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusSIMReRegistration(
    @JsonProperty("statusCode")
    val statusCode: String? = null,
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null
): ApiResponse(errorCode, errorData) {
    companion object {
        val SUCCESS = ResponseStatusAgent("SC0000")
    }
    /**
     * Computed once, from the constructor arguments, when the object is built. It is true only
     * when both error values are null, so even an empty ErrorCode counts as failure; statusCode
     * plays no part.
     */
    val isSuccess = errorCode == null && errorData == null
    val isFailure = !isSuccess
    override fun toString(): String {
        return "${this.type()}(status=${statusCode}, errorCode=${errorCode}, errorData=$errorData, isSuccess=${isSuccess}, isFailure=${isFailure})"
    }
}
