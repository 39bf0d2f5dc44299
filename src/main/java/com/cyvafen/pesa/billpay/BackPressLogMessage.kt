/*
 * Supplies a fixed log message, built on invoke, for back presses.
 */
package com.cyvafen.pesa.billpay

internal object BackPressLogMessage : () -> String {
    override fun invoke() = "Backpress detected"
}
