/*
 * Request body for a top-up: the getters serialize the session token, agentNumber under the key
 * TargetMSISDN, the amount, and an optional PINCode and TransactionDescription. withUpdatedToken
 * swaps in a new session token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

/**
 * pin and description default to null, so a top-up can be built without them.
 */
data class TopUpRequestParameters(
    @get: JsonProperty("SessionToken")
    val sessionToken: String,
    @get: JsonProperty("TargetMSISDN")
    val agentNumber: String,
    @get: JsonProperty("Amount")
    val amount: Double,
    @get: JsonProperty("PINCode")
    val pin: String? = null,
    @get: JsonProperty("TransactionDescription")
    val description: String? = null
) : ContainingSessionToken<TopUpRequestParameters> {
    override fun withUpdatedToken(newToken: String): TopUpRequestParameters {
        return copy(sessionToken = newToken)
    }

    /**
     * The PIN, amount, number and description are kept out of this text; only the session token,
     * after truncateToken, is shown.
     */
    override fun toString(): String {
        return "TopUpRequestParameters(" +
                "sessionToken='${sessionToken.truncateToken()}', " +
                "[other sensitive data obfuscated])"
    }
}
