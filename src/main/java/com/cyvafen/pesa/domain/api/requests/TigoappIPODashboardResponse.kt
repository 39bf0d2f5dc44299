/*
 * Reads a dashboard reply that holds client details and order details, each under its own JSON
 * key, alongside the ErrorCode and ErrorData given to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

/**
 * Either detail object stays null when its key is absent, and unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TigoappIPODashboardResponse(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("ClientDetails") val clientDetails: ClientDetailsData? = null,
    @JsonProperty("OrderDetails") val orderDetails: OrderDetailsData? = null
) : ApiResponse(errorCode, errorData)
