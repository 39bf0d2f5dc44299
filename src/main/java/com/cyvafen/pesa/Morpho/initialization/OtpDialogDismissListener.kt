/*
 * Click listener that dismisses the given dialog, which must be non-null when clicked.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View

internal class OtpDialogDismissListener(private val alertDialog: AlertDialog?) : View.OnClickListener {
    override fun onClick(v: View?) {
        alertDialog!!.dismiss()
    }

}
