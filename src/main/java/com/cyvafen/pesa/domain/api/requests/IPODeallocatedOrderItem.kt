package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are ignored, and missing ones stay null. BrokerId alone is mutable, and
 * changing it alters equality and hash.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IPODeallocatedOrderItem(
        @JsonProperty("OrderNumber")
        val OrderNumber: String? = null,
        @JsonProperty("OrderDate")
        val OrderDate: String? = null,
        @JsonProperty("UnAllocatedShares")
        val UnAllocatedShares: String? = null,
        @JsonProperty("UnAllocatedAmount")
        val UnAllocatedAmount: String? = null,
        @JsonProperty("UnAllocatedDate")
        val UnAllocatedDate: String? = null,
        @JsonProperty("RefundedDate")
        val RefundedDate: String? = null,
        @JsonProperty("Status")
        val Status: String? = null,
        @JsonProperty("BrokerId")
        var BrokerId: String? = null
)
