package com.cyvafen.pesa.main

import android.app.AlertDialog
import android.view.View

/**
 * Dismisses the logout dialog on click.
 */
internal class LogoutDialogDismissListener(
        private val alertDialog: AlertDialog) : View.OnClickListener {

    /**
     * Ignores the clicked view, so every view given this listener closes the same dialog.
     */
    override fun onClick(view: View?) = alertDialog.dismiss()
}
