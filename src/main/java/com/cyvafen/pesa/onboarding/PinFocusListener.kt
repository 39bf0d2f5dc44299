/*
 * On any focus change, whether gained or lost, hides the OTP error text in the activity's alert
 * dialog and requests the soft keyboard for the hidden PIN field.
 */
package com.cyvafen.pesa.onboarding

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.pesa.R

class PinFocusListener(var activity : OnboardingActivity) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {

        (activity.mAlertDialog!! as Dialog).findViewById<EditText>(R.id.pin_hidden_edittext).post(object : Runnable {
            // Posted to the PIN field, this runs after the focus event finishes; mAlertDialog must
            // still be non-null then, or !! throws.
            override fun run() {
                (activity.mAlertDialog!! as Dialog).findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                val imm : InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // SHOW_IMPLICIT only asks; the system may not show the keyboard.
                imm.showSoftInput((activity.mAlertDialog!! as Dialog).findViewById<EditText>(R.id.pin_hidden_edittext), InputMethodManager.SHOW_IMPLICIT)
            }

        });
    }

}
