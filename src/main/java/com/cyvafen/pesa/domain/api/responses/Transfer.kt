/*
 * Jackson maps one transfer record; every field is nullable, so a missing key becomes null rather
 * than failing.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Transfer(
    @JsonProperty("TransactionID") val id: String?,
    @JsonProperty("Amount") val amount: Double?,
    @JsonProperty("DateTime") val dateTime: String?,
    @JsonProperty("BankID") val bankId: String?,
    @JsonProperty("AccountNumber") val accountNumber: String?
)
