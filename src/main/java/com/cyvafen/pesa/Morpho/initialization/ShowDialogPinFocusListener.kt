/*
 * Reacts to every focus change, whether focus is gained or lost, and hands the work to a runnable
 * that reads fragment and dialog back from this listener.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View
import android.widget.EditText

import com.cyvafen.pesa.R

/** On focus change, queues [ShowDialogPinKeyboardRunnable] on the hidden PIN field. */
class ShowDialogPinFocusListener(
    internal val fragment: OnBoardNumberFragment,
    internal val dialog: AlertDialog
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val editText1 = dialog.findViewById<View>(R.id.pin_hidden_edittext) as EditText
        // Posting defers the work to the field's message queue instead of running it inside the
        // focus callback.
        editText1.post(ShowDialogPinKeyboardRunnable(this))
    }
}
