/*
 * Holds an identity check reply whose statusCode key maps to status, with a count kept as a string
 * and a list of subscriber records; errors go to ApiResponse and no success flag is derived.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusSIMNidaCheck(
    @JsonProperty("statusCode")
    val status: String? = null,
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("totalCount")
    val totalCount: String? = null,
    @JsonProperty("respData")
    val respData: List<ResponseStatusSubscriberDataSIMSwap>? = null
) : ApiResponse(errorCode, errorData) {

    /**
     * Leaves out totalCount and respData, so record contents never appear in the output.
     */
    override fun toString() = "${this.type()}(statusCode=$status, errorCode=$errorCode, errorData=$errorData)"

}
