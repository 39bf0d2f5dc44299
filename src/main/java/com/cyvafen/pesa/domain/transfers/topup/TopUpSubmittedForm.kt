/*
 * Form data submitted for a top-up, adding the own-phone flag; toString puts the type name and
 * flag before the base class's text.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.transfers.SubmittedForm
import com.cyvafen.pesa.domain.type

class TopUpSubmittedForm(
    val topUpToMyPhone: Boolean,
    receiverNumber: String,
    amount: Double,
    description: String
) : SubmittedForm(receiverNumber, amount, description) {
    override fun toString(): String {
        return type(this) + "(topUpToMyPhone=$topUpToMyPhone): ${super.toString()}"
    }
}
