package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.cyvafen.pesa.R

internal class OtpFocusRunnable(private val listener: OtpFocusChangeListener) : Runnable {

    override fun run() {
        val errorOtp = listener.dialog.findViewById<TextView>(R.id.error_otp)
        // Clears any earlier OTP error once the user is back at the input.
        errorOtp.visibility = View.GONE
        // Needs the fragment still attached, because its context is asserted non-null.
        val imm = listener.fragment.context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(listener.dialog.findViewById<EditText>(R.id.pin_hidden_edittext), InputMethodManager.SHOW_IMPLICIT)
    }

}
