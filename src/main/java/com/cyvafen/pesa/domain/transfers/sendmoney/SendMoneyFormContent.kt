/*
 * Extends the shared form content with a send-as-voucher flag and passes the three validatable
 * fields to the base class. A copy can be made with a blank receiver number while the amount,
 * description and flag stay the same.
 */
package com.cyvafen.pesa.domain.transfers.sendmoney

import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

class SendMoneyFormContent(
    receiverNumber: ValidatableField<String>,
    amount: ValidatableField<Double>,
    description: ValidatableField<String>,
    val sendAsVoucher: Boolean
): FormContent(receiverNumber, amount, description) {

    /**
     * The blank receiver is wrapped as an UnvalidatedField, so it carries no validation result.
     */
    fun withEmptyReceiverNumber() = SendMoneyFormContent(
        receiverNumber = UnvalidatedField(""),
        amount = amount,
        description = description,
        sendAsVoucher = sendAsVoucher
    )

    /**
     * Prefixes the base description with the type name and the voucher flag.
     */
    override fun toString() = "${type()}(sendAsVoucher=$sendAsVoucher) : ${super.toString()}"
}
