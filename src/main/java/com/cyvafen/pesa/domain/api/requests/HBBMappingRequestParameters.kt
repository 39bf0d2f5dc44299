/*
 * Holds a session token serialized as "SessionToken"; withUpdatedToken yields a copy with a new
 * token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class HBBMappingRequestParameters(
        @get:JsonProperty("SessionToken")
        val sessionToken: String
) : ContainingSessionToken<HBBMappingRequestParameters> {
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String {
        // Prints only truncateToken's form instead of the full token.
        return "HBBMappingRequestParameters(sessionToken='${sessionToken.truncateToken()}')"
    }
}
