/*
 * Wraps a session token for a user-info request. Shared code calls withUpdatedToken to swap in a
 * fresh token, and toString prints the token only in the form truncateToken returns.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class UserInfoParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String
) : ContainingSessionToken<UserInfoParameters> {
    /**
     * Data-class copy replaces only the token and leaves this instance unchanged, since the
     * property is a val.
     */
    override fun withUpdatedToken(newToken: String): UserInfoParameters {
        return copy(sessionToken = newToken)
    }

    override fun toString(): String {
        return "UserInfoParameters(sessionToken='${truncateToken(sessionToken)}'}')"
    }
}
