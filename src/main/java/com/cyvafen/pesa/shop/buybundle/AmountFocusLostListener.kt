/*
 * Pushes the amount typed into a text field to a fragment's stream whenever that field loses
 * focus.
 */
package com.cyvafen.pesa.shop.buybundle

import android.view.View
import android.widget.AutoCompleteTextView

private class AmountFocusLostListener(
    val amountField: AutoCompleteTextView,
    val fragment: PlanDetailWithContactFragment
) : View.OnFocusChangeListener {


    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // Empty or unparsable text is sent as 0.0 rather than skipped, so a blur always emits a
        // number.
        if (!hasFocus) {
            fragment.amountUpdatedIntentions.onNext(
                amountField.text.toString().toDoubleOrNull() ?: 0.0
            )
        }
    }
}
