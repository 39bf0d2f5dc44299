/*
 * Deserialized offer response: ErrorCode and ErrorData go to ApiResponse, Response fills offers,
 * and ismyOffer is a nullable flag whose declared default is false.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

/**
 * Extra JSON keys are ignored instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AllofferResponse(
        @JsonProperty("ErrorCode") errorCode: String?,
        @JsonProperty("ErrorData") errorData: String?,
        @JsonProperty("ismyOffer") var ismyOffer: Boolean? = false,
        @JsonProperty("Response") var offers: OfferGroup? = null)
    : ApiResponse(errorCode, errorData)
