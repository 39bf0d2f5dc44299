/*
 * Focus listener for the OTP dialog that hides the error_otp message and asks the input method to
 * show the soft keyboard for pin_hidden_edittext. It acts on every focus change, whether focus was
 * gained or lost.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.pesa.R

class ShowOtpFocusChangeListener(private val fragment: AddDiplomatCustomerDetailsFragment, private val alertDialog: AlertDialog) : View.OnFocusChangeListener{
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        /*
                        Show keyboard when click the boxes

                         */
        alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).post {
            // This block is posted to the hidden field's message queue, so it runs after the
            // current focus event is handled rather than inside it.
            val errorOtp =alertDialog.findViewById<TextView>(R.id.error_otp)
            errorOtp.visibility=View.GONE
            val inputMethodManager = fragment.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext), InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
