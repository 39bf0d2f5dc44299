/*
 * Click listener that holds an AlertDialog and dismisses it on any click of the view it is
 * attached to.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View

private class BulkUploadFragmentShowErroDialog1(private val alertDialog: AlertDialog) :
    View.OnClickListener {
    override fun onClick(view: View) {
        alertDialog.dismiss()
    }

}
