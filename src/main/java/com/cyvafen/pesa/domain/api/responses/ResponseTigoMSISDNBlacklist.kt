/*
 * Carries a blacklist lookup reply: statusCode and description stay here, ErrorCode and ErrorData
 * go up to ApiResponse, and any missing key stays null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseTigoMSISDNBlacklist(

    @JsonProperty("statusCode")
    val statusCode: String? = null,
    @JsonProperty("description")
    val description: String? = null,

    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null

) : ApiResponse(errorCode, errorData) {

    /**
     * Prints statusCode and the error fields inherited from ApiResponse; description is left out.
     */
    override fun toString() = "${type()}(statusCode=$statusCode, errorCode=$errorCode, errorData=$errorData)"
}
