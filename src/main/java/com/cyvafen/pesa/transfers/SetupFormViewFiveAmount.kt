/*
 * Parses the view's text as a Double and gives 0.0 for empty or non-numeric input: "12.5" gives
 * 12.5, while "" or "abc" gives 0.0.
 */
package com.cyvafen.pesa.transfers

import android.widget.AutoCompleteTextView

object SetupFormViewFiveAmount : (AutoCompleteTextView) -> Double {
    override fun invoke(view: AutoCompleteTextView): Double = view.text.toString().toDoubleOrNull() ?: 0.0
}
