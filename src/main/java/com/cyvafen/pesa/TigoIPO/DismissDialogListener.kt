package com.cyvafen.pesa.TigoIPO

import android.app.AlertDialog
import android.view.View

class DismissDialogListener(private val alertDialog: AlertDialog) : View.OnClickListener {

    /**
     * Closes the dialog whichever view was clicked; v may be null and is ignored.
     */
    override fun onClick(v: View?) {
        alertDialog.dismiss()
    }
}
