/*
 * Builds a message naming the selected category, quoted in single quotes via its toString.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.billpay.SelectableCategory

private class SelectedCategoryMessage(private val category: SelectableCategory) : () -> String {
	override fun invoke(): String {
		return "Selected category: '$category'"
	}
}
