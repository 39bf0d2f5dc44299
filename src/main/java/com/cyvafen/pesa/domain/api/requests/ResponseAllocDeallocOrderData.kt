/*
 * Maps a response holding lists of allocated and unallocated order details, plus a total for each.
 * Every field is nullable and defaults to null, so any key missing from the JSON leaves its field
 * null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * With ignoreUnknown, Jackson skips JSON keys that have no matching field here instead of failing.
 */
@JsonIgnoreProperties(
    ignoreUnknown = true)
data class ResponseAllocDeallocOrderData(
      @JsonProperty("TotalDetails")
    val totalDetails:List<IPOAllocatedOrderItem>? = null,

    @JsonProperty("UnAllocatedDetails")
      val unAllocatedDetails:List<IPODeallocatedOrderItem>? = null,

    @JsonProperty("TotalAllocatedInfo")
      val totalAllocatedInfo:IPOTotalAllocOderInfo? = null,

    @JsonProperty("TotalUnAllocatedInfo")
      val totalUnAllocatedInfo:IPOTotalUnAllocOderInfo? = null
 ) {

    /**
     * The lists print through their elements' own toString, and absent fields print as null.
     */
    override fun toString(): String {
        return "ResponseAllocDeallocOrderData(" +
                "TotalDetails=$totalDetails, " +
                "UnAllocatedDetails=$unAllocatedDetails, " +
                "TotalAllocatedInfo=$totalAllocatedInfo, " +
                "TotalUnAllocatedInfo=$totalUnAllocatedInfo)"
    }
}
