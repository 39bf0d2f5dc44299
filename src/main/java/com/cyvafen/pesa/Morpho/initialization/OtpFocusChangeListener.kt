/*
 * On any focus change, gained or lost, posts OtpFocusRunnable to the dialog's hidden PIN field,
 * deferring the work to that view's message queue.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.cyvafen.pesa.R

class OtpFocusChangeListener(
        val fragment: ReRegVerifyOTPFragment,
        val alertDialog: AlertDialog?
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        alertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext).post(OtpFocusRunnable(this))
    }
}
