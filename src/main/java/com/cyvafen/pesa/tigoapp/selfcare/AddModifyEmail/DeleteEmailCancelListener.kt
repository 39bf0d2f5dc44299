/*
 * Click listener that cancels the AlertDialog it was given, whichever view was clicked.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import android.app.AlertDialog
import android.view.View

class DeleteEmailCancelListener(private val alertDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        alertDialog.cancel()
    }
}
