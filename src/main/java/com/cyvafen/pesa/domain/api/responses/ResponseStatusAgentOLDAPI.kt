/*
 * Reads the older agent reply format, where respData arrives as an array of
 * ResponseStatusOLDAgentData entries rather than a single responseData object, with totalCount and
 * respTime beside it.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.ArrayList

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusAgentOLDAPI(
    @JsonProperty("statusCode") val statusCode: String? = null,
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("totalCount") val totalCount: Int? = null,
    @JsonProperty("respData") val respData: ArrayList<ResponseStatusOLDAgentData>? = null,
    @JsonProperty("respTime") val respTime : String? = null

) : ApiResponse(errorCode, errorData) {

    /**
     * Only ErrorCode and ErrorData decide success; statusCode is not checked.
     */
    val isSuccess = errorCode == null && errorData == null
    val isFailure = !isSuccess


    companion object {
        val SUCCESS = ResponseStatusAgent("SC0000")
    }
}
