/*
 * Reads a reply whose Response key holds a ResponseData, with ErrorCode and ErrorData passed to
 * ApiResponse.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

/**
 * Unknown keys are skipped, and an absent Response leaves mResponse null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TigoappSelfCareResponse(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("Response") val mResponse: ResponseData? = null
) : ApiResponse(errorCode, errorData)
