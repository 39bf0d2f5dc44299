/*
 * Supplies the fixed debug message logged when PIN validation succeeds.
 */
package com.cyvafen.pesa.shop.plandetail

object PinSucceededLogText : () -> String {
    override fun invoke(): String = "Pin validation succeeded, executing API request..."

}
