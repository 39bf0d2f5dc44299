/*
 * Maps a JSON status reply with Status and Message keys onto an ApiResponse, and decides success
 * only from whether ErrorCode or ErrorData arrived.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatus(
    @JsonProperty("Status") val status: String? = null,
    @JsonProperty("Message") val message: String? = null,
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null
) : ApiResponse(errorCode, errorData) {

    /**
     * Set once at construction and ignores Status, so ErrorCode "E1" with Status "Ok" still gives
     * false.
     */
    val isSuccess = errorCode == null && errorData == null
    val isFailure = !isSuccess

    override fun toString(): String =
        "${this.type()}(status=$status, errorCode=$errorCode, errorData=$errorData, " +
                        "isSuccess=$isSuccess, isFailure=$isFailure)"

    companion object {
        /**
         * Only status is set, so isSuccess is true.
         */
        val SUCCESS = ResponseStatus("Ok")
    }
}
