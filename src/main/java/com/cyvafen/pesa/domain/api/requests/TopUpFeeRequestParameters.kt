/*
 * Request body for a top-up fee lookup, serialized through its getters as SessionToken,
 * TargetMSISDN and Amount; withUpdatedToken gives a copy carrying a fresh session token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class TopUpFeeRequestParameters(
    @get: JsonProperty("SessionToken")
    val sessionToken: String,
    @get: JsonProperty("TargetMSISDN")
    val targetMsisdn: String,
    @get: JsonProperty("Amount")
    val amount: Double
): ContainingSessionToken<TopUpFeeRequestParameters> {

    /**
     * Returns a new instance through copy, so the receiver keeps its old token and the other
     * values carry over.
     */
    override fun withUpdatedToken(newToken: String): TopUpFeeRequestParameters {
        return copy(sessionToken = newToken)
    }

    /**
     * Only the session token, passed through truncateToken, appears in this text; the target
     * number and amount are left out.
     */
    override fun toString(): String {
        return "TopUpFeeRequestParameters(" +
                "sessionToken='${sessionToken.truncateToken()}', " +
                "[other sensitive data obfuscated])"
    }
}
