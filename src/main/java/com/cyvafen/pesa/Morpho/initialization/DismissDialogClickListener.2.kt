package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View

internal class DismissDialogClickListener(
    private val alertDialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The clicked view is ignored; any click dismisses the dialog given at construction.
        alertDialog.dismiss()
    }
}
