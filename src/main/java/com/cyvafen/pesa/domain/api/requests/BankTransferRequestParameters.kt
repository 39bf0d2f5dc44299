/*
 * Carries a bank transfer order: token, PIN, bank, account and amount, plus optional MSISDN,
 * wallet, description and fee. Construction rejects a PIN holding any non-digit.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class BankTransferRequestParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("MSISDN") val msisdn: String? = null,
    @get:JsonProperty("PINCode") val pin: String,
    @get:JsonProperty("WalletID") val walletId: String? = null,
    @get:JsonProperty("BankID") val bankId: String,
    @get:JsonProperty("AccountNumber") val accountNumber: String,
    @get:JsonProperty("TransactionDescription") val transactionDescription: String? = null,
    @get:JsonProperty("Fee") val fee: Int? = null,
    @get:JsonProperty("Amount") val amount: Double
) : ContainingSessionToken<BankTransferRequestParameters> {

    init {
        // Throws IllegalArgumentException for a PIN such as "12a4"; all returns true on an empty
        // PIN, so "" passes.
        require(pin.all { it.isDigit() }) {
            "PIN must be comprised exclusively of digits, and it's not ('${pin.obfuscatePin()}'). " +
                    "Critical implementation error!"
        }
    }

    /**
     * Builds the copy through the constructor, so the PIN check runs again.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString() = "BankTransferRequestParameters(sessionToken='${sessionToken.truncateToken()}', pin='${pin.obfuscatePin()}', [other sensitive data obfuscated])"
}
