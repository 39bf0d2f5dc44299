/*
 * Holds one IPO order read from JSON; each field is an optional string, so absent keys stay null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * brokerId is the only field declared var, so it can be reassigned after the item is deserialized.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IPOOrderItem(
    @param:JsonProperty("OrderNumber") val orderNumber: String? = null,
    @param:JsonProperty("OrderDate") val orderDate: String? = null,
    @param:JsonProperty("NoShares") val noShares: String? = null,
    @param:JsonProperty("OrderAmount") val orderAmount: String? = null,
    @param:JsonProperty("BrokerId") var brokerId: String? = null
)
