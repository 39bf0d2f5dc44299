/*
 * Request body for a QR code payment: session token, PIN, Double amount, CustomerMsisdn, utility
 * reference and optional remark, each written under the getter name shown. withUpdatedToken swaps
 * in a fresh token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class QrCodePaymentRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,

    @get:JsonProperty("PINCode")
    val pin: String,

    @get:JsonProperty("Amount")
    val amount: Double,

    @get:JsonProperty("CustomerMsisdn")
    val customerMsisdn: String?,

    @get:JsonProperty("UtilityRef")
    val utilityRef: String,

    @get:JsonProperty("Remark")
    val remark: String? = null


) : ContainingSessionToken<QrCodePaymentRequestParameters> {

    /**
     * Returns a copy in which every other field, the PIN included, carries over unchanged.
     */
    override fun withUpdatedToken(newToken: String): QrCodePaymentRequestParameters =
        copy(sessionToken = newToken)

    override fun toString(): String {
        return "QrCodePaymentRequestParameters(sessionToken='${truncateToken(sessionToken)}', pin='${pin.obfuscatePin()}', amount=$amount, customerMsisdn=$customerMsisdn, utilityRef='$utilityRef', remark=$remark)"
    }
}
