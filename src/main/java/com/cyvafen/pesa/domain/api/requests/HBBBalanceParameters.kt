/*
 * Holds the body of an HBB balance request: an optional MSISDN and a required session token, which
 * withUpdatedToken replaces in a copy.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class HBBBalanceParameters (
    @get:JsonProperty("HBBMsisdn") val hBBMsisdn: String? = null,
    @get:JsonProperty("SessionToken") val sessionToken : String
): ContainingSessionToken<HBBBalanceParameters> {

    override fun withUpdatedToken(newToken: String): HBBBalanceParameters {
        return copy(sessionToken = newToken)
    }

    /**
     * Prints only the token after truncateToken; hBBMsisdn is left out.
     */
    override fun toString(): String {
        return "HBBBalanceParameters(sessionToken='${sessionToken.truncateToken()}'}')"
    }
}
