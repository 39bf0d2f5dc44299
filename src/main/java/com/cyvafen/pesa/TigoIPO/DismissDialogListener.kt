package com.cyvafen.pesa.TigoIPO

import android.app.AlertDialog
import android.view.View

/**
 * Listener that simply dismisses the dialog whenever it is clicked.
 */
internal class DismissDialogListener(private val alertDialog: AlertDialog) : View.OnClickListener {

    /**
     * Closes the dialog whichever view was clicked; v may be null and is ignored.
     */
    override fun onClick(v: View?) {
        alertDialog.dismiss()
    }
}
