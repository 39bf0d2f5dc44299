/*
 * Wraps a reversal reply made of an optional Message and a Response list of
 * TransactionReverseData, with ErrorCode and ErrorData passed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

/**
 * Unknown keys are ignored; mResponse stays null when Response is absent, while an empty array
 * yields an empty list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TransactionReverseResponse(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("Message") val Message: String? = null,
    @JsonProperty("Response") val mResponse: List<TransactionReverseData>? = null
) : ApiResponse(errorCode, errorData)
