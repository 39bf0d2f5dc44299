/*
 * Focus handler for the PIN dialog, which runs on both gaining and losing focus. It hides the OTP
 * error text and asks the input method to show the keyboard for the hidden PIN field. It needs a
 * non-null dialog and an attached fragment context.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.pesa.R

class PinFocusListener(private val fragment: ConnectionFragment, private val alertDialog: AlertDialog?) :
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val edittext = alertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext)
        // Posting defers the work to the UI thread queue, so it runs after this focus callback
        // returns.
        edittext.post {
            val text = alertDialog!!.findViewById<TextView>(R.id.error_otp)
            text.visibility = View.GONE
            val inputMethodManager = fragment.context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(alertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext), InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
