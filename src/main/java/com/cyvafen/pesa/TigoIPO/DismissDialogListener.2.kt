package com.cyvafen.pesa.TigoIPO

import android.app.AlertDialog
import android.view.View

/**
 * Listener that simply dismisses the dialog whenever it is clicked.
 */
internal class DismissDialogListener(private val dialog: AlertDialog) : View.OnClickListener
{
    // Any clicked view dismisses the dialog; v may be null.
    override fun onClick(v: View?)
    {
        dialog.dismiss()
    }
}
