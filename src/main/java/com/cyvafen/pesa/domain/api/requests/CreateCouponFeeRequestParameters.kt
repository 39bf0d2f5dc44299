/*
 * Carries a coupon fee request: the token, the target MSISDN, an optional wallet ID and PIN, and
 * an amount held as a Double. withUpdatedToken copies every other field unchanged. toString prints
 * only the processed token and PIN, leaving agentNumber, walletId and amount out.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class CreateCouponFeeRequestParameters (
    @get:JsonProperty("SessionToken")
    val sessionToken: String,

    @get:JsonProperty("TargetMSISDN")
    val agentNumber: String,

    @get:JsonProperty("WalletID")
    val walletId: String? = null,

    @get:JsonProperty("PINCode")
    val pin: String?=null,

    @get:JsonProperty("Amount")
    val amount: Double
) : ContainingSessionToken<CreateCouponFeeRequestParameters> {
    override fun withUpdatedToken(newToken: String) = copy(
        sessionToken = newToken
    )

    //Must ensure sensitive fields do not get logged.
    override fun toString() =
        "CreateCouponFeeRequestParameters(sessionToken='${truncateToken(sessionToken)}', pin=${obfuscatePin(pin)}, " +
            "[other sensitive data obfuscated])"
}
