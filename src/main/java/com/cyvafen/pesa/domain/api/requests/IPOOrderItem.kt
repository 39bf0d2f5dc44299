package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped, a missing key leaves its field null, and amounts stay strings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IPOOrderItem(
    @param:JsonProperty("OrderNumber") val OrderNumber: String? = null,
    @param:JsonProperty("OrderDate") val OrderDate: String? = null,
    @param:JsonProperty("NoShares") val NoShares: String? = null,
    @param:JsonProperty("OrderAmount") val OrderAmount: String? = null,
    @param:JsonProperty("BrokerId") var BrokerId: String? = null
)
