/*
 * Request parameters made of just a session token, which Jackson writes under the SessionToken
 * key.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class BuybundleParametersTigoShop(@get:JsonProperty("SessionToken") val sessionToken: String) : ContainingSessionToken<BuybundleParametersTigoShop> {
    /**
     * The token is the only field, so this copy is a new instance built around newToken.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String {
        return "TigoShopParameters(sessionToken='${sessionToken.truncateToken()}'}')"
    }

}
