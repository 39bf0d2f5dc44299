/*
 * Cancels its AlertDialog on any click, which runs the dialog's cancel listener, unlike dismiss.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog

internal class CancelDialogClickListener(private val alertDialog: AlertDialog) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View?) {
        alertDialog.cancel()
    }

}
