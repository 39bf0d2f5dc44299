/*
 * Request body for buying a selected shop package. Jackson writes the getters under capitalized
 * keys, and PIN and target number default to null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

/**
 * represent shop tigo shop parameters
 */
data class ShopPaywithTigoShopParameters (

        @get:JsonProperty("SessionToken")
        val sessionToken: String,

        @get:JsonProperty("PINCode")
        val pin: String? = null,

        @get:JsonProperty("TargetMSISDN")
        val agentNumber: String? = null,

        @get:JsonProperty("SelectedPackage")
        val selectedPackage: String

) : ContainingSessionToken<ShopPaywithTigoShopParameters> {

    /**
     * The copy keeps PIN, target number and package, and replaces only the session token.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)


    override fun toString(): String {
        // Prints just the truncateToken form of the token and withholds every other field.
        return "ShopPaywithTigoPesaParameters(sessionToken='${truncateToken(sessionToken)}', [other sensitive data obfuscated])"
    }
}
