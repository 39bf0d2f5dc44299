/*
 * Jackson maps a line status update reply here, keeping statusCode and messageTemplate as fields
 * and passing ErrorCode and ErrorData to ApiResponse; extra keys in the reply are ignored.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseLineStatusUpdate(
        @JsonProperty("statusCode")
        val statusCode: String? = null,
        // add additional fields as per api response
        @JsonProperty("messageTemplate")
        val messageTemplate: String? = null,
        @JsonProperty("ErrorCode")
        errorCode: String? = null,
        @JsonProperty("ErrorData")
        errorData: String? = null
) : ApiResponse(errorCode, errorData)
