/*
 * Holds the immutable data a transaction confirmation screen renders, and formats the amount, fee
 * and their sum through the supplied AmountFormatter each time a displayable property is read.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

data class TransactionConfirmViewState(
    val recipientHeader: Recipient,
    val amount: Double,
    val fee: Double,
    val description: String?,
    // By default, ignore PIN validation
    val pin: ValidatableField<String> = UnvalidatedField(""),
    val sendAsVoucher: Boolean? = null,
    val enableConfirmButton: Boolean = true,
    val transactionDate: String = "",
    val location: String = "",
    private val amountFormatter: AmountFormatter
) {

  /**
   * total is computed once at construction, and copy() runs the constructor again, so a changed
   * amount or fee yields a new sum; amount 100.0 with fee 2.5 gives 102.5.
   */
  val total = amount + fee

    val displayableAmount: String
        get() = amountFormatter.format(amount)

    val displayableFee: String
        get() = amountFormatter.format(fee)

    val displayableTotal: String
        get() = amountFormatter.format(total)

    companion object {
        // EMPTY uses a "?" recipient, zero amount and fee, no description and the default PIN,
        // button, date and location values.
        val EMPTY = TransactionConfirmViewState(
                Recipient("?", "?"),
            0.0,
            0.0,
            null,
            amountFormatter = AmountFormatter()
        )
    }
}
