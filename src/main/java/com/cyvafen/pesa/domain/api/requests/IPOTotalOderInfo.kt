/*
 * Carries total shares and amount parsed from JSON as nullable strings, skipping any keys it does
 * not map.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class IPOTotalOderInfo(
    @param:JsonProperty("TotalShares") val totalShares: String? = null,
    @param:JsonProperty("TotalAmount") val totalAmount: String? = null
)
