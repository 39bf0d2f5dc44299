/*
 * Pairs a session token with an OTP code for a verification request. withUpdatedToken builds a
 * copy with the new token and keeps the same OtpCode.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class VerifyCSDOTPParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("OtpCode") val OtpCode: String
) : ContainingSessionToken<VerifyCSDOTPParameters> {
    override fun withUpdatedToken(newToken: String): VerifyCSDOTPParameters {
        return copy(sessionToken = newToken)
    }

    /**
     * The string includes only truncateToken's form of the token. OtpCode is left out entirely, so
     * the code never appears in this output.
     */
    override fun toString(): String {
        return "SetKYCInfoParameters(sessionToken='${truncateToken(sessionToken)}'}')"
    }
}
