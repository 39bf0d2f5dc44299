/*
 * Carries allocated share and amount totals parsed from JSON as strings; unknown keys are ignored
 * and absent ones leave the field null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class IPOTotalAllocOderInfo(
    @param:JsonProperty("TotalAllocatedShares") val totalAllocatedShares: String? = null,
    @param:JsonProperty("TotalAllocatedAmount") val totalAllocatedAmount: String? = null
)
