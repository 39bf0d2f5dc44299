/*
 * Reads a reply whose Response key holds a ResponseIPOData, with ErrorCode and ErrorData passed to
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
class TigoappIPOResponse(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("Response") val mResponse: ResponseIPOData? = null
) : ApiResponse(errorCode, errorData)
