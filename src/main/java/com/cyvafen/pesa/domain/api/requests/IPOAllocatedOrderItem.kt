package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are ignored instead of failing deserialization, and absent ones stay null.
 * Amounts and dates stay unparsed strings. brokerId is the only var, and changing it changes
 * equals and hashCode.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IPOAllocatedOrderItem(
        @JsonProperty("OrderNumber")
        val orderNumber: String? = null,
        @JsonProperty("OrderDate")
        val orderDate: String? = null,
        @JsonProperty("AllocatedShares")
        val allocatedShares: String? = null,
        @JsonProperty("AllocatedAmount")
        val allocatedAmount: String? = null,
        @JsonProperty("AllocatedDate")
        val allocatedDate: String? = null,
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
