/*
 * Parses the view's text as a Double and gives 0.0 for empty or unparseable text: "7" gives 7.0,
 * while "7,5" gives 0.0.
 */
package com.cyvafen.pesa.transfers

import android.widget.AutoCompleteTextView

object SetupFormViewThreeAmount : (AutoCompleteTextView) -> Double {
    override fun invoke(view: AutoCompleteTextView): Double = view.text.toString().toDoubleOrNull() ?: 0.0
}
