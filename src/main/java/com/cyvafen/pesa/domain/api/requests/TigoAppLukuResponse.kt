/*
 * Jackson reads this response, passing ErrorCode and ErrorData to ApiResponse. The Response array
 * fills listluku, which stays null when the key is absent.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

/**
 * Unknown keys are skipped, not failed on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TigoAppLukuResponse(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("Message") message: String?,
    @JsonProperty("Response") var listluku: List<ResponseLukuData>? = null
) : ApiResponse(errorCode, errorData)
