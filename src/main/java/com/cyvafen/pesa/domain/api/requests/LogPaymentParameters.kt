/*
 * Carries a payment-logging request body with a session token, a PIN and a payment count,
 * serialized under capitalized JSON keys.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.obfuscatePin
import unnamed.truncateToken

data class LogPaymentParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("PINCode") val pin: String,
    @get:JsonProperty("Payments") val payments: Int,
) : ContainingSessionToken<LogPaymentParameters> {
    /**
     * Builds a copy with only the token replaced; the PIN and payments carry over unchanged.
     */
    override fun withUpdatedToken(newToken: String): LogPaymentParameters {
        return copy(sessionToken = newToken)
    }

    override fun toString(): String {
        return "LogPaymentParameters(sessionToken='${sessionToken.truncateToken()}', pin='${pin.obfuscatePin()}', [other sensitive data obfuscated])"
    }
}
