/*
 * Closes the bound AlertDialog on click, the same way ErrorDialogCloseListener does, and ignores
 * the view argument.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View

internal class ErrorDialogOkListener(private val alertDialog: AlertDialog): View.OnClickListener {
    override fun onClick(view: View?) {
        alertDialog.dismiss()
    }
}
