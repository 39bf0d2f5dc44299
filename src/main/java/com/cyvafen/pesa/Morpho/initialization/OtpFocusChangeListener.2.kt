package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View
import android.widget.EditText

import com.cyvafen.pesa.R

class OtpFocusChangeListener(val fragment: SIMUpgradeFragment, val dialog: AlertDialog) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Runs on focus gain and on focus loss alike. Posting defers the work until the current
        // focus event is done.
        dialog.findViewById<EditText>(R.id.pin_hidden_edittext).post (OtpFocusRunnable(this))
    }
}
