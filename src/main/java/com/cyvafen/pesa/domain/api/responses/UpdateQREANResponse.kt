/*
 * Jackson maps a QR update reply: ErrorCode and ErrorData go only to ApiResponse, while Status and
 * Message stay as its own properties.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class UpdateQREANResponse(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") val Status:String? = null,
    @JsonProperty("Message") val Message:String? = null
)
    : ApiResponse(
    errorCode = errorCode,
    errorData = errorData
)
