/*
 * Supplies the fixed log message for choosing the contact picker.
 */
package com.cyvafen.pesa.shop.buybundle

object ContactPickerLog : () -> String {
	override fun invoke() = "Show contact picker selected"

}
