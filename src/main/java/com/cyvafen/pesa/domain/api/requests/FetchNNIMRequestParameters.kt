/*
 * Holds a search pattern and a required session token, and can hand out a copy carrying a new
 * token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class FetchNNIMRequestParameters(
    @get:JsonProperty("SearchPattern")
    val searchPattern: String? = null,
    @get:JsonProperty("SessionToken")
    val sessionToken: String
) : ContainingSessionToken<FetchNNIMRequestParameters> {
    /**
     * Returns a copy with only the token replaced, leaving this instance unchanged.
     */
    override fun withUpdatedToken(newToken: String): FetchNNIMRequestParameters {
        return copy(sessionToken = newToken)
    }
}
