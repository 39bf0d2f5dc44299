/*
 * Click handler for an error dialog: a "PIN" error type, matched ignoring case, only closes the
 * dialog, while any other type also ends the app.
 */
package com.cyvafen.pesa.onboarding

import android.app.AlertDialog
import android.view.View

class ErrorDialogClickListener(var errorType : String, var errorAlertDialog : AlertDialog) :  View.OnClickListener {

    override fun onClick(v: View?) {

        if (errorType.equals("PIN", true)) {
            errorAlertDialog.dismiss()
        } else {
            errorAlertDialog.dismiss()
            // The dialog is dismissed first, then System.exit(0) ends the whole process with
            // status 0.
            System.exit(0)
        }
    }

}
