/*
 * Click listener that closes the alert dialog it was built with, whichever view is clicked.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.app.AlertDialog
import android.view.View

internal class DismissDialogClickListener(private val alertDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        alertDialog.dismiss()
    }
}
