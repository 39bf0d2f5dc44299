/*
 * On any focus change, gained or lost, posts a PinFocusRunnable to the dialog's hidden PIN field,
 * so that its work runs later on that view's message queue.
 */
package com.cyvafen.pesa.TigoIPO

import android.app.AlertDialog
import android.view.View
import android.widget.EditText

import com.cyvafen.pesa.R

class PinFocusListener(
    val fragment: TigoIPOKYCFragment,
    val dialog: AlertDialog
) : View.OnFocusChangeListener
{
    override fun onFocusChange(v: View, hasFocus: Boolean)
    {
        dialog.findViewById<EditText>(R.id.pin_hidden_edittext).post(PinFocusRunnable(this))
    }
}
