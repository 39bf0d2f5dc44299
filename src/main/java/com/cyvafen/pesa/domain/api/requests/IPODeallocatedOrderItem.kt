package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are ignored, and missing ones stay null. brokerId alone is mutable, and
 * changing it alters equality and hash.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IPODeallocatedOrderItem(
        @JsonProperty("OrderNumber")
        val orderNumber: String? = null,
        @JsonProperty("OrderDate")
        val orderDate: String? = null,
        @JsonProperty("UnAllocatedShares")
        val unAllocatedShares: String? = null,
        @JsonProperty("UnAllocatedAmount")
        val unAllocatedAmount: String? = null,
        @JsonProperty("UnAllocatedDate")
        val unAllocatedDate: String? = null,
        @JsonProperty("RefundedDate")
        val refundedDate: String? = null,
        @JsonProperty("Status")
        val Status: String? = null,
        @JsonProperty("BrokerId")
        var brokerId: String? = null
)
