package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(
    ignoreUnknown = true)
/**
 * Every section defaults to null, so a missing key arrives as null, not as an empty list.
 */
data class ResponseAllocDeallocOrderData(
      @JsonProperty("TotalDetails")
    val TotalDetails:List<IPOAllocatedOrderItem>? = null,

    @JsonProperty("UnAllocatedDetails")
      val UnAllocatedDetails:List<IPODeallocatedOrderItem>? = null,

    @JsonProperty("TotalAllocatedInfo")
      val TotalAllocatedInfo:IPOTotalAllocOderInfo? = null,

    @JsonProperty("TotalUnAllocatedInfo")
      val TotalUnAllocatedInfo:IPOTotalUnAllocOderInfo? = null
 ) {

    /**
     * Nested items print through their own toString.
     */
    override fun toString(): String {
        return "ResponseAllocDeallocOrderData(" +
                "TotalDetails=$TotalDetails, " +
                "UnAllocatedDetails=$UnAllocatedDetails, " +
                "TotalAllocatedInfo=$TotalAllocatedInfo, " +
                "TotalUnAllocatedInfo=$TotalUnAllocatedInfo)"
    }
}
