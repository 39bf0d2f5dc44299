/*
 * Supplies the fixed debug message that TransactionConfirmHandler logs when confirm is clicked.
 */
package com.cyvafen.pesa.transfers

object ConfirmClickLogMessage : () -> String {
    override fun invoke(): String = "Transaction confirm clicked"
}
