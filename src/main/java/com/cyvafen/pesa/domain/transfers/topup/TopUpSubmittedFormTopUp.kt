/*
 * Top-up form built on SubmittedFormTopUp, which also carries a name, plus the own-phone flag;
 * toString puts the type name and flag before the base text.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.transfers.SubmittedFormTopUp
import com.cyvafen.pesa.domain.type

class TopUpSubmittedFormTopUp(
        val topUpToMyPhone: Boolean,
        receiverNumber: String,
        amount: Double,
        description: String,
        name: String
) : SubmittedFormTopUp(receiverNumber, amount, description, name) {
    override fun toString(): String {
        return type(this) + "(topUpToMyPhone=$topUpToMyPhone): ${super.toString()}"
    }
}
