/*
 * Jackson maps a reply listing subscriber entries: totalCount, a string rather than a number, sits
 * beside the respData list, and ErrorCode and ErrorData are passed up to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseListOfMSISDN(
        @JsonProperty("statusCode")
        val statusCode: String? = null,
// add additional fields as per api response
        @JsonProperty("ErrorCode")
        errorCode: String? = null,
        @JsonProperty("ErrorData")
        errorData: String? = null,
        @JsonProperty("totalCount")
        val totalCount: String? = null,
        @JsonProperty("respData")
        val respData: List<ResponseStatusSubscriberData>?

) : ApiResponse(errorCode, errorData) {
    /**
     * Output starts with whatever type() returns, then lists status and the inherited error fields
     * only, so totalCount and respData are left out.
     */
    override fun toString() = this.type() + "(statusCode=${statusCode}, errorCode=${errorCode}, errorData=${errorData})"
}
