/*
 * Click handler that dismisses its dialog; the dialog must be non-null when clicked.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View

internal class DismissDialogListener(private val alertDialog: AlertDialog?) : View.OnClickListener {
    override fun onClick(view: View) {
        alertDialog!!.dismiss()
    }
}
