package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ErrorCode and ErrorData only reach ApiResponse. Status, referalCode and Message stay null when
 * their keys are absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class VerifyReferalCodeDetails(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") val Status:String? = null,
    @JsonProperty("ReferalCode") val referalCode:String? = null,
    @JsonProperty("Message") val Message:String? = null
) : ApiResponse(
    errorCode = errorCode,
    errorData = errorData
)
