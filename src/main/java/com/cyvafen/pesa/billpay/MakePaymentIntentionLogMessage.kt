/*
 * Lazily builds a log line quoting the intended payment's string form.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.billpay.BillPayView

internal class MakePaymentIntentionLogMessage(private val payment: BillPayView.IntendedPayment) :
        () -> String {
    override fun invoke() = "Payment intention made: '${payment}'"
}
