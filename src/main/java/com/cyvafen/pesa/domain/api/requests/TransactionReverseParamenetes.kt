/*
 * Request body naming the transaction to reverse together with the session token; withUpdatedToken
 * returns a copy with a new token and the same transactionID.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

/**
 * The transactionID getter is serialized under the key "TransactionID" next to the session token.
 */
data class TransactionReverseParamenetes(
    @get: JsonProperty("SessionToken")
    val sessionToken: String,
    @get: JsonProperty("TransactionID")
    val transactionID: String
) : ContainingSessionToken<TransactionReverseParamenetes> {
    override fun withUpdatedToken(newToken: String): TransactionReverseParamenetes {
        return copy(sessionToken = newToken)
    }

    /**
     * Only the session token, passed through truncateToken, is written out; transactionID is not
     * included.
     */
    override fun toString(): String {
        return "StatementPurchaseParameters(" +
                "sessionToken='${sessionToken.truncateToken()}'" +
                "}')"
    }
}
