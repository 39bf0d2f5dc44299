/*
 * Holds a send-money fee request that Jackson writes out under the getter-annotated JSON names.
 * The session token can be swapped for a fresh one while the other fields stay the same.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class SendMoneyFeeRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("PINCode")
    val pin: String? = null,
    @get:JsonProperty("Amount")
    val amount: Double,
    @get:JsonProperty("TargetMSISDN")
    val agentNumber: String
) : ContainingSessionToken<SendMoneyFeeRequestParameters> {
    override fun withUpdatedToken(newToken: String): SendMoneyFeeRequestParameters =
        copy(sessionToken = newToken)

    /**
     * Only the token and PIN appear, passed through the helper functions; amount and agentNumber
     * are left out of the text entirely.
     */
    override fun toString(): String =
        "SendMoneyFeeRequestParameters(sessionToken='${sessionToken.truncateToken()}', pin=${pin.obfuscatePin()}, [other sensitive data obfuscated])"
}
