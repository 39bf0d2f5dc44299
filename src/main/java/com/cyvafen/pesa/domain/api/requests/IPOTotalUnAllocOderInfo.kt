/*
 * Carries unallocated share and amount totals from JSON as nullable strings; extra keys in the
 * payload are ignored rather than failing.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class IPOTotalUnAllocOderInfo(
    @param:JsonProperty("TotalUnAllocatedShares") val TotalUnAllocatedShares: String? = null,
    @param:JsonProperty("TotalUnAllocatedAmount") val totalUnAllocatedAmount: String? = null
)
