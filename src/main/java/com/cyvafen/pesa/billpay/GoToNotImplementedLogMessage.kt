/*
 * Lazily builds a log line reporting that handling of the given step is not implemented.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.billpay.BillPayStep

internal class GoToNotImplementedLogMessage(private val step: BillPayStep) : () -> String {
    override fun invoke() = "Handling step '${step}' is not implemented"
}
