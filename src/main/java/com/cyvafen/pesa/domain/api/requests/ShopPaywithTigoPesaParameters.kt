/*
 * Request body for a shop payment, serialized by Jackson through the getters under capitalized
 * keys. Token, product id, description and price tag are required, while PIN, HbbMsisdn and target
 * number default to null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

/**
 * represent shop tigo pesa parameters
 */
data class ShopPaywithTigoPesaParameters (

    @get:JsonProperty("SessionToken")
    val sessionToken: String,

    @get:JsonProperty("ProductId")
    val productId: String,

    @get:JsonProperty("ProductDesc")
    val productDesc: String,

    @get:JsonProperty("PriceTag")
    val priceTag: String,

    @get:JsonProperty("PINCode")
    val pin: String? = null,

    @get:JsonProperty("HbbMsisdn")
    val HbbMsisdn: String? = null,

    @get:JsonProperty("TargetMSISDN")
    val agentNumber: String? = null

) : ContainingSessionToken<ShopPaywithTigoPesaParameters> {

    /**
     * Copies the request with only the session token swapped, as ContainingSessionToken requires.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String {
        // Only the truncateToken form of the token is printed, so PIN, numbers and product data
        // never appear.
        return "ShopPaywithTigoPesaParameters(sessionToken='${truncateToken(sessionToken)}', [other sensitive data obfuscated])"
    }
}
