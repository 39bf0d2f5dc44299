/*
 * Supplies a fixed message saying the category filter dialog was not displayed.
 */
package com.cyvafen.pesa.billpay

private object NoCategoriesNotShown : () -> String {
	override fun invoke(): String {
		return "No categories can be shown for filtering - dialog not displayed"
	}
}
