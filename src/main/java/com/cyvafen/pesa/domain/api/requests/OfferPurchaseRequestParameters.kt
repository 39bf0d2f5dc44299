/*
 * Request body for buying an offer, which Jackson writes through getter annotations under
 * PascalCase keys; the token can be swapped via withUpdatedToken, and toString hides everything
 * but a truncated token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class OfferPurchaseRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("TargetMSISDN")
    val agentNumber: String,
    @get:JsonProperty("PINCode")
    val pin: String? = null,
    @get:JsonProperty("PriceTag")
    val priceTag: String? = null,
    @get:JsonProperty("ProductDesc")
    val ProductDesc: String? = null,
    @get:JsonProperty("ProductId")
    val productId: String
) : ContainingSessionToken<OfferPurchaseRequestParameters> {

    /**
     * Returns a copy with only sessionToken replaced, so the original instance and its other
     * fields stay unchanged.
     */
    override fun withUpdatedToken(
        newToken: String
    ): OfferPurchaseRequestParameters = copy(sessionToken = newToken)

    override fun toString(): String =
        "OfferPurchaseRequestParameters(sessionToken='${sessionToken.truncateToken()}', " +
            "[other sensitive data obfuscated])"
}
