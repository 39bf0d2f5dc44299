/*
 * Closes the AlertDialog it was given on any click, whichever view is clicked.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View

class ShowDialogDismissListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) { dialog.dismiss() }
}
