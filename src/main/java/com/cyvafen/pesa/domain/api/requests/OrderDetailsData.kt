package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown response fields are skipped rather than failing parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OrderDetailsData(
        @JsonProperty("OrderCount") val OrderCount: String? = null,
        @JsonProperty("OrderAmount") val OrderAmount: String? = null
)
