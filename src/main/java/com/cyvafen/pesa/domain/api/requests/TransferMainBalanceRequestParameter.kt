/*
 * Request body for moving main balance to another number; unlike the top-up requests, Amount is
 * sent as a String, so its formatting is up to the caller.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class TransferMainBalanceRequestParameter(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("TargetMSISDN")
    val targetMSISDN: String,
    @get:JsonProperty("Amount")
    val amount: String
) : ContainingSessionToken<TransferMainBalanceRequestParameter> {
    /**
     * Copy with only sessionToken replaced; targetMSISDN and amount carry over unchanged.
     */
    override fun withUpdatedToken(newToken: String): TransferMainBalanceRequestParameter {
        return copy(sessionToken = newToken)
    }

    /**
     * Only the token, passed through truncateToken, is written out; the target number and amount
     * are omitted.
     */
    override fun toString(): String {
        return "TransferMainBalanceRequestParameter(sessionToken='${sessionToken.truncateToken()}'}')"
    }
}
