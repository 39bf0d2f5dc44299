/*
 * Jackson maps a staff activity list reply: totalCount is kept as a string, responseData holds a
 * nested ResponseDataAgentStaff, and ErrorCode and ErrorData go to the ApiResponse constructor.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStaffActivityList(
        @JsonProperty("statusCode")
        val statusCode: String? = null,
        // add additional fields as per api response
        @JsonProperty("ErrorCode")
        errorCode: String? = null,
        @JsonProperty("ErrorData")
        errorData: String? = null,

        @JsonProperty("totalCount")
        val totalCount: String? = null,
        @JsonProperty("responseData")
        val responseData: ResponseDataAgentStaff? = null
) : ApiResponse(errorCode, errorData) {
    /**
     * Prints the type() result with status and the inherited error fields only; totalCount and
     * responseData are left out.
     */
    override fun toString() = this.type() + "(statusCode=${statusCode}, errorCode=${errorCode}, errorData=${errorData})"
}
