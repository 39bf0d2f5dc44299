/*
 * Request body for approving or rejecting an initiated transaction, with all seven fields
 * serialized under the capitalized keys shown. As a ContainingSessionToken, it can be rebuilt with
 * a new session token while every other value stays the same.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

/**
 * IsRejection is carried as a String, not a Boolean, so its JSON value is whatever text the caller
 * passes.
 */
data class ApproveInitiateParamenetes(
        @JsonProperty("SessionToken") val sessionToken: String,
        @JsonProperty("TransactionID") val transactionID: String,
        @JsonProperty("CallbackToken") val callbackToken: String,
		@JsonProperty("PINCode") val PINCode: String,
		@JsonProperty("IsRejection") val isRejection: String,
		@JsonProperty("SenderNo") val SenderNo: String,
		@JsonProperty("Amount") val amount: String
) : ContainingSessionToken<ApproveInitiateParamenetes> {
    /**
     * copy changes only sessionToken; the PIN, amount, sender and rejection flag carry over
     * unchanged.
     */
    override fun withUpdatedToken(newToken: String): ApproveInitiateParamenetes
            = this.copy(sessionToken = newToken)

    /**
     * Only the session token appears, passed through truncateToken. PINCode, amount, SenderNo and
     * the callback token are left out.
     */
    override fun toString() =
            "StatementPurchaseParameters(sessionToken='${sessionToken.truncateToken()}'}')"
}
