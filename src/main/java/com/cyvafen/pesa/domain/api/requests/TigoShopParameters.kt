/*
 * Carries the session token sent as SessionToken, and can produce a copy that holds a new token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

/**
 * Parameter Class for TigoShop requests
 */
data class TigoShopParameters(@get:JsonProperty("SessionToken") val sessionToken: String) :
    ContainingSessionToken<TigoShopParameters> {
    /**
     * Leaves this instance unchanged, so callers must use the returned copy.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    /**
     * Prints only a truncated token.
     */
    override fun toString() = "TigoShopParameters(sessionToken='${sessionToken.truncateToken()}'}')"
}
