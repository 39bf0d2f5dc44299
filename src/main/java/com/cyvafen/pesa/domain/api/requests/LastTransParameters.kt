/*
 * Request body carrying a session token and a PIN code, serialized under the getter-level JSON
 * names.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class LastTransParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("PINCode") val PINCode: String
) : ContainingSessionToken<LastTransParameters> {
    override fun withUpdatedToken(newToken: String): LastTransParameters {
        return copy(sessionToken = newToken)
    }

    /**
     * Leaves PINCode out of the text and prints the token only after passing it through
     * truncateToken.
     */
    override fun toString(): String {
        return "StatementPurchaseParameters(sessionToken='${truncateToken(sessionToken)}'}')"
    }
}
