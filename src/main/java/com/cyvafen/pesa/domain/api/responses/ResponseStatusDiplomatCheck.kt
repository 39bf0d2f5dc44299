/*
 * Maps an eligibility check reply: the lowercase key status fills statusCode, data holds
 * EligibilityData, and the error fields go to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusDiplomatCheck (
    @JsonProperty("status") val statusCode: String? = null,
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("data") val data: EligibilityData? = null,
): ApiResponse(errorCode,errorData)
