/*
 * Carries a session token, a CSD number and a PIN. withUpdatedToken changes only the token through
 * copy, so a re-sent request keeps the same number and PIN.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class VerifyCSDParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("CsdNumber") val CsdNumber: String,
    @get:JsonProperty("CSDPIN") val CSDPIN: String

) : ContainingSessionToken<VerifyCSDParameters> {
    override fun withUpdatedToken(newToken: String): VerifyCSDParameters {
        return copy(sessionToken = newToken)
    }

    /**
     * Only the token is printed, after passing through truncateToken. CsdNumber and CSDPIN are
     * both left out of the string.
     */
    override fun toString(): String {
        return "SetKYCInfoParameters(sessionToken='${truncateToken(sessionToken)}'}')"
    }
}
