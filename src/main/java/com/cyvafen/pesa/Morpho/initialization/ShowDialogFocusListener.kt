package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.content.Context
import android.support.v4.app.Fragment
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.cyvafen.pesa.R

/**
 * On focus change, hides the OTP error text and shows the keyboard for the hidden PIN field of the dialog.
 */
class ShowDialogFocusListener(private val fragment: Fragment, private val alertDialog: AlertDialog)
    : View.OnFocusChangeListener {
    /**
     * Runs on every focus change, gained or lost, because hasFocus is never checked.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        with(alertDialog) {
            // Posted to the PIN field so the error hiding and keyboard request run after the
            // current focus event finishes.
            findViewById<EditText>(R.id.pin_hidden_edittext).post {

                // hide the error text
                findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                (fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .showSoftInput(findViewById<EditText>(R.id.pin_hidden_edittext), InputMethodManager.SHOW_IMPLICIT)

            }
        }
    }
}
