/*
 * Supplies a fixed debug message for a successful PIN validation.
 */
package com.cyvafen.pesa.shop.plandetail

internal object PinValidationLogMessage4 : () -> String {
    override fun invoke() = "Pin validation succeeded, executing API request..."
}
