/*
 * Maps a last-transaction reply: ErrorCode and ErrorData go to the ApiResponse base, and the
 * Response object, if present, is kept as mResponse.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

@JsonIgnoreProperties(ignoreUnknown = true)
class LastTransResponse(@JsonProperty("ErrorCode") errorCode: String?, @JsonProperty("ErrorData") errorData: String?, @JsonProperty("Response") val mResponse: ResponseDataLastTrans? = null) : ApiResponse(errorCode, errorData) {
}
