/*
 * Holds the reply of an identity check step, read by Jackson with unknown keys ignored and
 * ErrorCode and ErrorData handed to ApiResponse. Besides the status code it can carry an access
 * token, a temporary id, finger indexes, a question in two languages and an id and full name, all
 * null when absent.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusNIDA(
    @JsonProperty("statusCode")
    val statusCode: String? = null,
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("accessToken")
    val accessToken: String? = null,
    @JsonProperty("tempId")
    val tempId: String? = null,
    @JsonProperty("fingerIndexes")
    val fingerIndexes: String? = null,
    @JsonProperty("questionEN")
    val questionEN: String? = null,
    @JsonProperty("questionSW")
    val questionSW: String? = null,
    @JsonProperty("rqCode")
    val rqCode: String? = null,
    @JsonProperty("prevAuthQuestionResult")
    val prevAuthQuestionResult: String? = null,
    @JsonProperty("id")
    val id: String? = null,
    @JsonProperty("fullName")
    val fullName: String? = null,
) : ApiResponse(errorCode, errorData) {

    /**
     * A statusCode other than SC0000 still counts as success when neither error field arrived.
     */
    val isSuccess = errorCode == null && errorData == null
    val isFailure = !isSuccess

    override fun toString() = "${this.type()}(status=$statusCode, errorCode=$errorCode, errorData=$errorData, isSuccess=$isSuccess, isFailure=$isFailure)"

    companion object {
        /**
         * Only statusCode is set and both error fields stay null, so isSuccess is true.
         */
        val SUCCESS = ResponseStatusNIDA(
            statusCode = "SC0000"
        )

    }
}
