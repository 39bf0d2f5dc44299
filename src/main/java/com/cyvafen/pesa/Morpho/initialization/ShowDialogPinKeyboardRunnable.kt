/*
 * Runs after the focus change that posted it and reads the dialog and fragment through the
 * listener rather than holding its own copies, so both are read at that later time.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.cyvafen.pesa.R

/** Hides the OTP error and opens the soft keyboard for the hidden PIN field. */
class ShowDialogPinKeyboardRunnable(private val listener: ShowDialogPinFocusListener) : Runnable {
    override fun run() {
        listener.dialog.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
        // The !! throws a NullPointerException if the fragment has no context when this runs.
        val imm = listener.fragment.context!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        val editText1 = listener.dialog.findViewById<View>(R.id.pin_hidden_edittext) as EditText
        // SHOW_IMPLICIT marks the request as not explicitly asked for by the user.
        imm.showSoftInput(editText1, InputMethodManager.SHOW_IMPLICIT)
    }
}
