/*
 * Runs after a focus change that PinFocusListener posts. It hides the dialog's OTP error text and
 * asks the input method manager to show the soft keyboard for the hidden PIN field. It reads both
 * the dialog and the fragment through the listener.
 */
package com.cyvafen.pesa.TigoIPO

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.cyvafen.pesa.R

internal class PinFocusRunnable(private val listener: PinFocusListener) : Runnable
{
    override fun run()
    {
        val error = listener.dialog.findViewById<TextView>(R.id.error_otp)
        error.visibility = View.GONE

        // context!! throws if the fragment is no longer attached when this runs.
        val inputMethodManager = listener.fragment.context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(listener.dialog.findViewById<EditText>(R.id.pin_hidden_edittext), InputMethodManager.SHOW_IMPLICIT)
    }
}
