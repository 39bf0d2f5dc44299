/*
 * Dismisses its AlertDialog on click and then ends the whole process with exit status 0.
 */
package com.cyvafen.pesa.main.money

import android.app.AlertDialog
import android.view.View
import kotlin.system.exitProcess

class ExitDialogListener(private val alertDialog: android.app.AlertDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        alertDialog.dismiss()
        exitProcess(0)
    }
}
