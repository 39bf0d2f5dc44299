/*
 * Carries one transaction record read by Jackson: the identifiers, parties, date, amounts,
 * category, status and details are all nullable strings, alongside a money-out flag.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys in the input JSON that match no property are skipped instead of failing the read, and
 * missing keys keep the defaults below.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class lastTransData(
    @JsonProperty("transactionId") val transactionId: String? = null,
    @JsonProperty("transactionType") val transactionType: String? = null,
    @JsonProperty("sourceMsisdn") val sourceMsisdn: String? = null,
    @JsonProperty("destinationMsisdn") val destinationMsisdn: String? = null,
    @JsonProperty("trxDate") var trxDate: String? = null,
    @JsonProperty("transactionAmount") val transactionAmount: String? = null,
    @JsonProperty("debitAmount") val debitAmount: String? = null,
    @JsonProperty("creditAmount") val creditAmount: String? = null,
    @JsonProperty("transactionFee") var transactionFee: String? = null,
    @JsonProperty("serviceCategory") val serviceCategory: String? = null,
    @JsonProperty("brandName") val brandName: String? = null,
    @JsonProperty("status") val status: String? = null,
    @JsonProperty("isMoneyOut") val isMoneyOut: Boolean? = false,
    @JsonProperty("transDetails") val transDetails: String? = null
)
