/*
 * Carries what a bank transfer fee query needs: session token, optional PIN and wallet, amount and
 * bank ID, serialized under capitalized Jackson keys.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class BankTransferFeeRequestParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("PINCode") val pin: String? = null,
    @get:JsonProperty("Amount") val amount: Double,
    @get:JsonProperty("WalletID") val walletId: String? = null,
    @get:JsonProperty("BankID") val bankId: String
) : ContainingSessionToken<BankTransferFeeRequestParameters> {

    /**
     * Returns a copy in which only sessionToken differs; this instance stays unchanged.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString() = "BankTransferFeeRequestParameters(sessionToken='${sessionToken.truncateToken()}', pin='${pin.obfuscatePin()}', [other sensitive data obfuscated])"
}
