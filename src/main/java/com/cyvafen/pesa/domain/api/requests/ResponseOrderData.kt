/*
 * Binds "Details" to IPOOrderItem entries and "TotalInfo" to one IPOTotalOderInfo; either stays
 * null without its key, and extra keys are ignored.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseOrderData(
        @JsonProperty("Details") val listofOrders: List<IPOOrderItem>? = null,
        @JsonProperty("TotalInfo") val totalOrderInfo: IPOTotalOderInfo? = null
)
