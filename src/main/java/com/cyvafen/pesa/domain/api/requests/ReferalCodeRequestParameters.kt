/*
 * Request body that holds only a session token, which Jackson writes as SessionToken;
 * withUpdatedToken returns a copy with just that token replaced.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class ReferalCodeRequestParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String

) : ContainingSessionToken<ReferalCodeRequestParameters> {

    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    /**
     * Prints the token through truncateToken rather than raw.
     */
    override fun toString() = "ReferalCodeRequestParameters(sessionToken='${sessionToken.truncateToken()}'}')"
}
