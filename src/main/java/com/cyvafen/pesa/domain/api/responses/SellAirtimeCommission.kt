/*
 * One commission row, a range and an amount, both kept as strings; as a data class it gains value
 * equality and copy.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class SellAirtimeCommission(
    @JsonProperty("range")
    var range: String? = null,
    @JsonProperty("amount")
    var amount: String? = null
)
