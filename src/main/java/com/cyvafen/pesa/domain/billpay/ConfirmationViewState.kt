/*
 * Holds the amount, fee and PIN for a payment confirmation, and derives the total and the
 * formatted strings from them.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField
import unnamed.obfuscatePin

data class ConfirmationViewState(
    val amount: Double,
    val fee: Fetchable<Double> = Fetchable.none(),
    val pin: ValidatableField<String>,
    internal val amountFormatter: AmountFormatter
) {

    /**
     * Computed once at construction, and a fee with no data adds 0.0, so amount 50.0 with no fee
     * gives 50.0.
     */
    val total: Double = amount + (fee.data ?: 0.0)

    val displayableAmount: String
        get() = amountFormatter.format(amount)

    /**
     * Shows "?" while the fee has no data.
     */
    val displayableFee: String
        get() = fee.data?.let { amountFormatter.format(it) } ?: "?"

    val displayableTotal: String
        get() = amountFormatter.format(total)

    override fun toString(): String {
        return "ConfirmationViewState(amount=$amount, fee=$fee, total=$total, pin=${pin.obfuscatePin()})"
    }

    companion object {

        val EMPTY = ConfirmationViewState(
            amount = 0.0,
            fee = Fetchable.none(),
            pin = UnvalidatedField(""),
            amountFormatter = AmountFormatter()
        )
    }
}
