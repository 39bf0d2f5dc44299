/*
 * Dismisses its AlertDialog on any click; the clicked view is ignored.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View

class ShowErroDialogFirstListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) { dialog.dismiss() }
}
