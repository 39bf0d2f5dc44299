/*
 * Submitted send-money form that adds the send-as-voucher flag to the shared receiver, amount and
 * description fields.
 */
package com.cyvafen.pesa.domain.transfers.sendmoney

import com.cyvafen.pesa.domain.transfers.SubmittedForm

class SendMoneySubmittedForm(
    val sendAsVoucher: Boolean,
    receiverNumber: String,
    amount: Double,
    description: String
) : SubmittedForm(
    receiverNumber = receiverNumber,
    amount = amount,
    description = description
)
