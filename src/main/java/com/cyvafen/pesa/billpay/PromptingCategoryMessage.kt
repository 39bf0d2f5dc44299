/*
 * Supplies a fixed log text about prompting for a category; the text is produced only when
 * invoked.
 */
package com.cyvafen.pesa.billpay

internal object PromptingCategoryMessage : () -> String {
    override fun invoke() = "Prompting category selection"
}
