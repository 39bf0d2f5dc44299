/*
 * Jackson maps an OTP reply: statusCode and accessToken are kept here, and ErrorCode and ErrorData
 * are passed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseReRegGetOTP(
        @JsonProperty("statusCode")
        val statusCode: String? = null,
//         add additional fields as per api response
        @JsonProperty("ErrorCode")
        errorCode: String? = null,
        @JsonProperty("ErrorData")
        errorData: String? = null,
        @JsonProperty("accessToken")
        val accessToken: String? = null

) : ApiResponse(errorCode, errorData) {
    /**
     * Only the type() result, status and inherited error fields are printed, so accessToken never
     * appears in the string.
     */
    override fun toString() = this.type() + "(statusCode=${statusCode}, errorCode=${errorCode}, errorData=${errorData})"
}
