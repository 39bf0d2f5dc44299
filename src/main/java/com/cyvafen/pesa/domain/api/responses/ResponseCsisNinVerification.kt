/*
 * Binds a NIN verification reply: status code, totalCount and a ResponseStatusSubscriberData list;
 * error fields go to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseCsisNinVerification(
    @JsonProperty("statusCode") val statusCode: String? = null,
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("totalCount") val totalCount: String? = null,
    @JsonProperty("respData") val respData: List<ResponseStatusSubscriberData>?
) : ApiResponse(
    errorCode,
    errorData
) {
    /**
     * Omits totalCount and respData; errorCode and errorData are ApiResponse's members, since
     * constructor parameters are not in scope here.
     */
    override fun toString(): String {
        return "${type()}(statusCode=$statusCode, errorCode=$errorCode, errorData=$errorData)"
    }
}
