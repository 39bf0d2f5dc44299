/*
 * Maps a JSON reply with Jackson, skipping unknown keys, passing ErrorCode and ErrorData to the
 * ApiResponse base, and nesting the payload in ResponseStatusAuthIDData.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JSON key messageTemplate fills message, and respData is a var, so it can be swapped after
 * parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusAuthID (
        @JsonProperty("statusCode") val statusCode: String? = null,
        @JsonProperty("messageTemplate") val message: String? = null,
        @JsonProperty("ErrorCode") errorCode: String? = null,
        @JsonProperty("ErrorData") errorData: String? = null,
        @JsonProperty("totalCount")	val totalCount: Int? = null,
        @JsonProperty("responseData")	var respData: ResponseStatusAuthIDData? = null,
        @JsonProperty("respTime")	val respTime: String? = null
): ApiResponse(errorCode,errorData) {


}
