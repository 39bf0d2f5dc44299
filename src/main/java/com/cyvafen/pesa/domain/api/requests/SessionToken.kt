/*
 * Carries just the session token, serialized through its getter under the JSON key "SessionToken".
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

/**
 * Request holding only the session token
 */
data class SessionToken(
    @get:JsonProperty("SessionToken") val sessionToken: String
) : ContainingSessionToken<SessionToken> {

    /**
     * Returns a new instance via copy, leaving this one untouched.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String = "SessionToken(sessionToken='${sessionToken.truncateToken()}')"
}
