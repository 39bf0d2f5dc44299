/*
 * Deserialized response that passes ErrorCode and ErrorData to ApiResponse and keeps the HbbBundle
 * object in offers, which is null when absent.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AllHBBofferResponse(
        @JsonProperty("ErrorCode") errorCode: String?,
        @JsonProperty("ErrorData") errorData: String?,
        @JsonProperty("HbbBundle") var offers: HBBBuybundleResponse? = null
): ApiResponse(errorCode, errorData)
