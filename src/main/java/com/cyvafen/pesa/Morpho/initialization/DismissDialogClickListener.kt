/*
 * Dismisses its AlertDialog on any click without running the dialog's cancel listener, unlike
 * cancel().
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View

internal class DismissDialogClickListener(private val alertDialog: AlertDialog) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View?) {
        alertDialog.dismiss()
    }
}
