/*
 * Sends a referral code with a session token. withUpdatedToken returns a copy in which only the
 * token differs, and toString prints just a truncated token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class VerifyReferalCodeRequestParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("ReferalCode") val referalCode: String
) : ContainingSessionToken<VerifyReferalCodeRequestParameters> {

    override fun withUpdatedToken(newToken: String): VerifyReferalCodeRequestParameters {
        return copy(sessionToken = newToken)
    }

    /**
     * The referalCode property is left out of the string, so the output shows only truncateToken's
     * form of the token.
     */
    override fun toString(): String {
        return "VerifyReferalCodeRequestParameters(sessionToken='${truncateToken(sessionToken)}'}')"
    }
}
