/*
 * Reads an agent lookup reply whose JSON keys messageTemplate and responseData land in message and
 * respData, and judges success from ErrorCode and ErrorData alone.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusAgent(
    @JsonProperty("statusCode") val statusCode: String? = null,
    @JsonProperty("messageTemplate") val message: String? = null,
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("totalCount") val totalCount: Int?=null,
    @JsonProperty("responseData") val respData: ResponseStatusAgentData?=null,
    @JsonProperty("respTime") val respTime : String?=null


) : ApiResponse(errorCode, errorData) {

    /**
     * statusCode plays no part here; any non-null error field makes this false.
     */
    val isSuccess = errorCode == null && errorData == null
    val isFailure = !isSuccess


    companion object {
        /**
         * Carries only statusCode "SC0000", so isSuccess is true.
         */
        val SUCCESS = ResponseStatusAgent("SC0000")
    }
}
