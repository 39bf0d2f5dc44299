/*
 * Jackson maps a SIM swap status reply onto this class; statusCode and desc stay here as fields,
 * while ErrorCode and ErrorData are handed to the ApiResponse constructor.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseDiplomatStatusSIMSwap(
        @JsonProperty("statusCode")
        val statusCode: String? = null,
// add additional fields as per api response
        @JsonProperty("ErrorCode")
        errorCode: String? = null,
        @JsonProperty("ErrorData")
        errorData: String? = null,
        @JsonProperty("desc")
        val desc: String? = null
) : ApiResponse(errorCode, errorData)
