/*
 * Binds a SIM swap reply, ignoring unknown JSON fields. statusCode and desc stay here, while
 * ErrorCode and ErrorData go to ApiResponse; any field missing from the JSON stays null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusSIMSwap(
    @JsonProperty("statusCode")
    val statusCode: String? = null,
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("desc")
    val desc: String? = null
): ApiResponse(errorCode, errorData)
