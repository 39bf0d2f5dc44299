/*
 * Click listener that dismisses the AlertDialog passed in at construction, whichever view was
 * clicked.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View

internal class ShowOtpDismissListener(private val alertDialog: AlertDialog) : View.OnClickListener{
    override fun onClick(v: View?) {
       alertDialog.dismiss()
    }
}
