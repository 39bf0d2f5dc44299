/*
 * Maps a token status reply, read by Jackson, onto fields named after its JSON keys, ignoring
 * unknown keys and passing ErrorCode and ErrorData to ApiResponse. Success is fixed at
 * construction from those two error fields, and toString shows status and the flags but not meter
 * number, message or token.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusLukuToken(
        @JsonProperty("Status")
        val status: String? = null,
        @JsonProperty("Message")
        val message: String? = null,
        @JsonProperty("MeterNo")
        val meterNo: String? = null,
        @JsonProperty("Token")
        val token: String? = null,
        @JsonProperty("ErrorCode")
        errorCode: String? = null,
        @JsonProperty("ErrorData")
        errorData: String? = null) : ApiResponse(errorCode, errorData) {

    /**
     * Success only means neither ErrorCode nor ErrorData arrived; Status and token are not
     * checked.
     */
    val isSuccess = errorCode == null && errorData == null
    val isFailure = !isSuccess

    override fun toString() = "${this.type()}(status=$status, errorCode=$errorCode, errorData=$errorData, isSuccess=$isSuccess, isFailure=$isFailure)"

    companion object {
        /**
         * Status "Ok" with every other field null, so isSuccess is true.
         */
        val SUCCESS = ResponseStatusLukuToken("Ok")
    }
}
