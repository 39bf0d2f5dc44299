/*
 * Binds a page of a subscriber list reply, ignoring unknown JSON fields. ErrorCode and ErrorData
 * go to ApiResponse, and the entries arrive nested in responseMap.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusSubscriberList(
    @JsonProperty("statusCode")
    val statusCode: String? = null,
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("totalCount")
    val totalCount: String? = null,
    @JsonProperty("responseMap")
    val responseMap: ResponseMapSubscriberList? = null
): ApiResponse(errorCode, errorData) {

    /**
     * Prints only the status and error fields and leaves out totalCount and responseMap, so the
     * list contents never reach logs through this method.
     */
    override fun toString(): String {
        return "${this.type()}(statusCode=${statusCode}, errorCode=${errorCode}, errorData=${errorData})"
    }
}
