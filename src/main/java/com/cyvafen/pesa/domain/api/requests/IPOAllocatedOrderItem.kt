package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are ignored instead of failing deserialization, and absent ones stay null.
 * Amounts and dates stay unparsed strings. BrokerId is the only var, and changing it changes
 * equals and hashCode.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IPOAllocatedOrderItem(
        @JsonProperty("OrderNumber")
        val OrderNumber: String? = null,
        @JsonProperty("OrderDate")
        val OrderDate: String? = null,
        @JsonProperty("AllocatedShares")
        val AllocatedShares: String? = null,
        @JsonProperty("AllocatedAmount")
        val AllocatedAmount: String? = null,
        @JsonProperty("AllocatedDate")
        val AllocatedDate: String? = null,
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
