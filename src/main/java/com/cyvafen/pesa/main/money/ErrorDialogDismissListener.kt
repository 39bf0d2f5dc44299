/*
 * Dismisses the given AlertDialog on click and ignores which view was clicked.
 */
package com.cyvafen.pesa.main.money

import android.app.AlertDialog
import android.view.View

class ErrorDialogDismissListener(private val alertDialog: android.app.AlertDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        alertDialog.dismiss()
    }
}
