/*
 * Wraps a single session token for a resend request. Through ContainingSessionToken, the token can
 * be replaced with a new one.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class ResendCSDOTPParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String
) : ContainingSessionToken<ResendCSDOTPParameters> {
    /**
     * Returns a new instance built by copy, so the receiver keeps its old token.
     */
    override fun withUpdatedToken(newToken: String): ResendCSDOTPParameters = copy(sessionToken = newToken)

    override fun toString(): String {
        // Only the output of truncateToken reaches the string, not the raw token.
        return "SetKYCInfoParameters(sessionToken='${truncateToken(sessionToken)}'}')"
    }
}
