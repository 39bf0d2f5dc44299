/*
 * Lazily builds a log line quoting the given payment confirmation text.
 */
package com.cyvafen.pesa.billpay

internal class ConfirmPaymentLogMessage(private val confirmation: String) : () -> String {
    override fun invoke() = "Payment confirmed: '${confirmation}'"
}
