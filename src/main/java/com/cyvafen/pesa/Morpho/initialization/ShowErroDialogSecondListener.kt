/*
 * Dismisses its AlertDialog on any click and does nothing with the view.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View

class ShowErroDialogSecondListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) { dialog.dismiss() }
}
