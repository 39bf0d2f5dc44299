/*
 * Holds an order count and an order amount read from JSON, both as optional strings.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped instead of failing parsing, and any absent key leaves its field null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OrderDetailsData(
        @JsonProperty("OrderCount") val orderCount: String? = null,
        @JsonProperty("OrderAmount") val orderAmount: String? = null
)
