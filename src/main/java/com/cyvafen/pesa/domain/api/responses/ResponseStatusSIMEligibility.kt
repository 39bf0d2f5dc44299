/*
 * Carries a SIM eligibility reply as a typed status and data object, read by Jackson with unknown
 * keys ignored, and passes the error fields to ApiResponse without deriving any success flag.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusSIMEligibility(
    @JsonProperty("status")
    val status: EligibilityStatus? = null,
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("data")
    val data: EligibilityData? = null,
) : ApiResponse(errorCode, errorData)
