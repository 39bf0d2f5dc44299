/*
 * Maps a JSON reply: ErrorCode and ErrorData go to the ApiResponse base, while the Response body,
 * if present, becomes mResponse and otherwise stays null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReverseInitiateResponse(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData")
    errorData: String?,
    @JsonProperty("Response")
    val mResponse: SuccessResponse? = null
):ApiResponse(errorCode,errorData)
