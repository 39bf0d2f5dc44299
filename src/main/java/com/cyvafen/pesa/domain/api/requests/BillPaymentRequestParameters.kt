/*
 * Holds the fields of a bill payment request, which Jackson writes out under the capitalized keys
 * named on each getter. Through ContainingSessionToken, a caller can get a fresh copy with a new
 * session token. The toString override keeps the PIN and token out of logs.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class BillPaymentRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,

    @get:JsonProperty("MSISDN")
    val msisdn: String? = null,
    @get:JsonProperty("PINCode")
    val pin: String,
    @get:JsonProperty("WalletID")
    val walletId: String? = null,
    @get:JsonProperty("TransactionDescription")
    val transactionDescription: String? = null,
    @get:JsonProperty("CompanyID")
    val companyId: String?,
    @get:JsonProperty("ReferenceNumber")
    val referenceNumber: String,
    @get:JsonProperty("Fee")
    val fee: Double?,
    @get:JsonProperty("LanguageKey")
    val languageKey: String?,
    @get:JsonProperty("Amount")
    val amount: Double
): ContainingSessionToken<BillPaymentRequestParameters> {
    /**
     * Returns a new instance through the data-class copy, so every other field carries over and
     * the original object stays unchanged.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    /**
     * Replaces the generated data-class toString, which would print every field, including PIN,
     * amount and reference number.
     */
    override fun toString(): String {
        return "BillPaymentRequestParameters(sessionToken='${sessionToken.truncateToken()}', pin='${pin.obfuscatePin()}', [other sensitive data obfuscated])"
    }
}
