/*
 * Builds a bill payment fee request serialized under capitalized getter names. Only sessionToken,
 * companyId and amount are required, and the other fields default to null. The toString override
 * replaces the generated one and leaves walletId, companyId, amount and ControlNumber out.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class BillPaymentFeeRequestParameters(
        @get:JsonProperty("SessionToken") val sessionToken: String,
        @get:JsonProperty("PINCode") val pin: String? = null,
        @get:JsonProperty("WalletID") val walletId: String? = null,
        @get:JsonProperty("CompanyID") val companyId: String,
        @get:JsonProperty("Amount") val amount: Double,
        @get:JsonProperty("ControlNumber") val ControlNumber: String? = null
) : ContainingSessionToken<BillPaymentFeeRequestParameters> {

    /**
     * Returns a copy with only the token replaced and leaves this instance unchanged. Code that
     * knows only the ContainingSessionToken type can swap tokens without touching the other
     * fields.
     */
    override fun withUpdatedToken(newToken: String): BillPaymentFeeRequestParameters =
            copy(sessionToken = newToken)

    /***
     * Scrub sensitive fields such as pin from logs
     */
    override fun toString(): String =
            "BillPaymentFeeRequestParameters(sessionToken='${sessionToken.truncateToken()}', pin=${pin.obfuscatePin()}, [other sensitive data obfuscated])"
}
