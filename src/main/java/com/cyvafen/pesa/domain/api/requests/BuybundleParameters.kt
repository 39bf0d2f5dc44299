/*
 * Request parameters for buying a bundle, written by Jackson under the annotated keys. buyBundleId
 * may be null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class BuybundleParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,

    @get:JsonProperty("buyBundleId")
    val buyBundleId: String?,

    @get:JsonProperty("GetName")
    val getName: Boolean
) : ContainingSessionToken<BuybundleParameters> {
    /**
     * Copies the object with only the token replaced, so the bundle id and the name flag carry
     * over unchanged.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    /**
     * Prints only a truncated token and leaves out buyBundleId and getName.
     */
    override fun toString(): String {
        return "TigoShopParameters(sessionToken='${sessionToken.truncateToken()}'}')"
    }
}
