/*
 * Request body pairing a session token and PIN with an agent ID and an amount, plus an optional
 * wallet ID, description and fee. Jackson names each JSON key through the getter annotations. The
 * optional values stay null unless the caller sets them.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class CashOutRequestParameters(
    @get:JsonProperty(value = "SessionToken") val sessionToken: String,
    @get:JsonProperty(value = "PINCode") val pin: String,
    @get:JsonProperty(value = "AgentID") val agentId: String,
    @get:JsonProperty(value = "WalletID") val walletId: String? = null,
    @get:JsonProperty(value = "Amount") val amount: Double,
    @get:JsonProperty(value = "TransactionDescription") val transactionDescription: String? = null,
    @get:JsonProperty(value = "Fee") val fee: Int? = null
) : ContainingSessionToken<CashOutRequestParameters> {

    /**
     * Returns a copy with only sessionToken changed, the same refresh contract as the other
     * request types.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    /**
     * Printed form shows a shortened token and a masked PIN; the agent, wallet, amount,
     * description and fee never appear.
     */
    override fun toString() =
        "CashOutRequestParameters(sessionToken='${sessionToken.truncateToken()}', pin='${pin.obfuscatePin()}', [other sensitive data obfuscated])"
}
