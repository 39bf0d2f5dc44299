/*
 * Request body carrying a session token, an optional PIN, an amount and a target MSISDN, with
 * Jackson taking each JSON key from the getter annotations. Callers can swap the token through a
 * copy, and the printed form hides the sensitive values.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class CashOutFeeRequestParameters(
    @get:JsonProperty(value = "SessionToken") val sessionToken: String,
    @get:JsonProperty(value = "PINCode") val pin: String? = null,
    @get:JsonProperty(value = "Amount") val amount: Double,
    @get:JsonProperty(value = "TargetMSISDN") val agentNumber: String
) : ContainingSessionToken<CashOutFeeRequestParameters> {

    /**
     * Returns a copy that differs only in sessionToken.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)
    override fun toString() = "CashOutFeeRequestParameters(sessionToken='${sessionToken.truncateToken()}', pin=${pin.obfuscatePin()}, [other sensitive data obfuscated])"
}
