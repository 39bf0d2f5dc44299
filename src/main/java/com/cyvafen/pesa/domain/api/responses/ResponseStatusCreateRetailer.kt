/*
 * Maps a retailer-creation reply with a status code and message template, deriving success from
 * the error fields and offering a fixed SUCCESS sample.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusCreateRetailer  (
        @JsonProperty("statusCode") val statusCode: String? = null,
        @JsonProperty("messageTemplate") val messageTemplate: String? =null,
        @JsonProperty("ErrorCode") errorCode: String? = null,
        @JsonProperty("ErrorData") errorData: String? = null,
): ApiResponse(errorCode,errorData) {


    /**
     * True only when both ErrorCode and ErrorData are null; statusCode is not checked.
     */
    val isSuccess: Boolean = errorCode==null && errorData==null
    val isFailure = !isSuccess

    companion object {
        /**
         * Built as a ResponseStatusAgent with statusCode SC0000.
         */
        val SUCCESS =
                ResponseStatusAgent( statusCode ="SC0000" )
    }

    /**
     * Prints statusCode under the label status and omits messageTemplate.
     */
    override fun toString(): String {
        return "${type(this)}(" +
                "status=$statusCode, " +
                "errorCode=$errorCode, " +
                "errorData=$errorData, " +
                "isSuccess=$isSuccess, " +
                "isFailure=$isFailure" +
                ")"
    }
}
