/*
 * Carries the fields of one request (session token, transaction ID, callback token, PIN, receiver
 * number and amount), each written to JSON under the PascalCase name in its getter annotation.
 * Through ContainingSessionToken it can be rebuilt around a new session token, and its toString
 * shows none of the other values.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class ReverseInitiateParamenetes (  @get:JsonProperty("SessionToken")
                                         val sessionToken:String,
                                        @get:JsonProperty("TransactionID")
                                        val  transactionID:String,
                                        @get:JsonProperty("CallbackToken")
                                        val  callbackToken: String,
                                        @get:JsonProperty("PINCode")
                                        val  PINCode:String,

                                        @get:JsonProperty("ReceiverNo")
                                        val  ReceiverNo:String,

                                        @get:JsonProperty("Amount")
                                        val  amount: String):ContainingSessionToken<ReverseInitiateParamenetes> {

    /**
     * Builds a new instance with the data-class copy, so the receiver is left unchanged and every
     * other field, PIN and amount included, carries over as is.
     */
    override fun withUpdatedToken(newToken: String): ReverseInitiateParamenetes {
        return copy(sessionToken = newToken)
    }
    // Only a truncated token is shown; the PIN and other fields stay out of logs
    override fun toString(): String {
        return "StatementPurchaseParameters(sessionToken='${sessionToken.truncateToken()}'}')"
    }

}
