/*
 * Holds a send-money request whose properties Jackson serializes under the JSON names in the
 * getter annotations. The session token can be replaced through withUpdatedToken.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class SendMoneyRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("PINCode")
    val pin: String,
    @get:JsonProperty("TargetMSISDN")
    val targetMsisdn: String,
    @get:JsonProperty("WalletID")
    val walletId: String? = null,
    @get:JsonProperty("Amount")
    val amount: Double,
    @get:JsonProperty("TransactionDescription")
    val transactionDescription: String? = null,
    @get:JsonProperty("Fee")
    val fee: Int? = null
) : ContainingSessionToken<SendMoneyRequestParameters> {
    /**
     * copy leaves the PIN, amount, fee and every other field untouched and does not change the
     * original object, so the same request can be reissued with a refreshed token.
     */
    override fun withUpdatedToken(newToken: String): SendMoneyRequestParameters =
        copy(sessionToken = newToken)

    override fun toString(): String =
        "SendMoneyRequestParameters(sessionToken='${sessionToken.truncateToken()}', pin='${pin.obfuscatePin()}', [other sensitive data obfuscated])"
}
