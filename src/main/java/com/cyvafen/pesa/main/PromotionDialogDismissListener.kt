/*
 * Dismisses the alert dialog given at construction whenever the view it is attached to is clicked.
 */
package com.cyvafen.pesa.main

import android.app.AlertDialog
import android.view.View

class PromotionDialogDismissListener(
        private val alertDialog: AlertDialog
): View.OnClickListener {
    override fun onClick(v: View?) =
        alertDialog.dismiss()
}
