package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * All three fields, amount and transactionDate included, stay raw strings and are never parsed
 * here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseLukuData (
        @JsonProperty("MFSTransactionID") val MFSTransactionID: String? = null,
        @JsonProperty("Amount") val amount: String? = null,
        @JsonProperty("TransactionDate") val transactionDate: String? = null
)
