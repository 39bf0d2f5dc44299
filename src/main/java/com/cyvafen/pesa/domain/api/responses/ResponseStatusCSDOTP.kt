/*
 * Maps the CSD OTP reply shown below, passes the error fields to ApiResponse, and derives success
 * flags from them, alongside a fixed SUCCESS sample and a compact toString.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * {
"Status": "Ok",
"ErrorCode": null,
"ErrorData": null,
"CSDNumber": "xxxxxxxx",
"Message": "..."
}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusCSDOTP (
        @JsonProperty("Status") val status: String? = null,
        @JsonProperty("Message") val message: String? = null,
        @JsonProperty("CSDNumber") val csdnumber: String? = null,
        @JsonProperty("ErrorCode") errorCode: String? = null,
        @JsonProperty("ErrorData") errorData: String? = null
): ApiResponse(errorCode, errorData) {

    /**
     * Set once at construction: success means both ErrorCode and ErrorData were null; Status is
     * never consulted.
     */
    val isSuccess: Boolean = errorCode==null && errorData==null
    val isFailure = !isSuccess

    companion object {
        /**
         * Built as a ResponseStatus with status Ok and no error fields.
         */
        val SUCCESS =
                ResponseStatus( status = "Ok", errorCode = null, errorData = null )
    }

    /**
     * Message and CSDNumber are left out of the text.
     */
    override fun toString(): String {
        return "${type(this)}(" +
                "status=$status, " +
                "errorCode=$errorCode, " +
                "errorData=$errorData, " +
                "isSuccess=$isSuccess, " +
                "isFailure=$isFailure" +
                ")"
    }
}
