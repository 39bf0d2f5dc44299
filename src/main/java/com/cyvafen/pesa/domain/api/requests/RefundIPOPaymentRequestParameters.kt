/*
 * Request body for refunding an IPO payment. Jackson writes each getter under its PascalCase key,
 * so orderAmount goes out as RefundAmount, and withUpdatedToken returns a copy with only the
 * session token swapped.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class RefundIPOPaymentRequestParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("RefundAmount") val orderAmount: String,
    @get:JsonProperty("OrderNo") val orderNo: String?,
    @get:JsonProperty("PINCode") val PINCode: String? = null
) : ContainingSessionToken<RefundIPOPaymentRequestParameters> {

    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString() = "PlaceOrderIPOPaymentRequestParameters(sessionToken='${sessionToken.truncateToken()}', PINCode='${PINCode.obfuscatePin()}', amount=$orderAmount)"
}
