/*
 * Request body carrying only the session token for an offers query, with token replacement and a
 * toString that shows the token only through truncateToken.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class OffersRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String
) : ContainingSessionToken<OffersRequestParameters> {

    /**
     * The first positional parameter of copy is sessionToken, so newToken replaces it.
     */
    override fun withUpdatedToken(
        newToken: String
    ): OffersRequestParameters = this.copy(newToken)

    override fun toString(): String =
        "OffersRequestParameters(sessionToken='${sessionToken.truncateToken()}'}')"
}
