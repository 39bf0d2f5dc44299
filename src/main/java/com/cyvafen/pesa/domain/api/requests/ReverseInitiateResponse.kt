package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

/**
 * Unknown response keys are skipped rather than failing the parse; mResponse stays null when
 * "Response" is absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReverseInitiateResponse(
    @param:JsonProperty("ErrorCode") errorCode: String?,
    @param:JsonProperty("ErrorData")
    errorData: String?,
    @param:JsonProperty("Response")
    val mResponse: SuccessResponse? = null
):ApiResponse(errorCode,errorData)
