/*
 * Closes the bound AlertDialog when the clicked view fires, and ignores which view it was.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View

internal class ErrorDialogCloseListener(private val alertDialog: AlertDialog): View.OnClickListener {
    override fun onClick(view: View?) {
        alertDialog.dismiss()
    }
}
