/*
 * Holds a device reply of id, status code and message template read by Jackson, with unknown keys
 * ignored and ErrorCode and ErrorData passed to ApiResponse; success depends only on those two
 * error fields.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusRetailerDevice(
    @JsonProperty("id")
    val id: String? = null,
    @JsonProperty("statusCode")
    val statusCode: String? = null,
    @JsonProperty("messageTemplate")
    val messageTemplate: String? = null,
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null
) : ApiResponse(errorCode, errorData) {

    val isSuccess = errorCode == null && errorData == null
    val isFailure = !isSuccess

    /**
     * Prints statusCode under the label status and leaves out id and messageTemplate.
     */
    override fun toString() = "${this.type()}(status=$statusCode, errorCode=$errorCode, errorData=$errorData, isSuccess=$isSuccess, isFailure=$isFailure)"

    companion object {
        val SUCCESS = ResponseStatusAgent(
            statusCode = "SC0000"
        )
    }
}
