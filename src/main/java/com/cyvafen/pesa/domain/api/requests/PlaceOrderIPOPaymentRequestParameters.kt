/*
 * Request body for paying for an IPO share order, where each @get:JsonProperty writes a getter's
 * value under the wire name shown, "BorkerId" spelling included. Token refresh goes through
 * withUpdatedToken.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class PlaceOrderIPOPaymentRequestParameters(

        @get:JsonProperty("SessionToken")
        val sessionToken: String,

        @get:JsonProperty("NoShares")
        val noShares: String,

        @get:JsonProperty("OrderAmount")
        val orderAmount: String,

        @get:JsonProperty("BorkerId")
        val BorkerId: String?,

        @get:JsonProperty("SharePrice")
        val SharePrice: String,

        @get:JsonProperty("PINCode")
        val PINCode: String? = null

) : ContainingSessionToken<PlaceOrderIPOPaymentRequestParameters> {

    /**
     * copy keeps every other field as it is, and the receiver keeps its old token, so callers must
     * use the returned instance.
     */
    override fun withUpdatedToken(newToken: String): PlaceOrderIPOPaymentRequestParameters =
            copy(sessionToken = newToken)

    override fun toString(): String {
        return "PlaceOrderIPOPaymentRequestParameters(sessionToken='${truncateToken(sessionToken)}', PINCode='${PINCode.obfuscatePin()}', amount=$orderAmount)"
    }


}
