/*
 * Deferred step of OtpFocusChangeListener: hides the OTP error text, then asks for the soft
 * keyboard on the hidden PIN field.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.pesa.R

class OtpFocusRunnable(private val listener: OtpFocusChangeListener) : Runnable {
    override fun run() {
        val alertDialog = listener.alertDialog
        val error = alertDialog!!.findViewById<TextView>(R.id.error_otp)
        error.visibility = View.GONE

        // Needs the fragment still attached to a context. SHOW_IMPLICIT marks the request as not
        // explicit, so the system may decline to show the keyboard.
        val imm = listener.fragment.context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext), InputMethodManager.SHOW_IMPLICIT)
    }
}
