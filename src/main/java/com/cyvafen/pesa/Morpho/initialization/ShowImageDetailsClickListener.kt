package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View

/**
 * Click handler that cancels the given AlertDialog, which also fires any cancel listener set on
 * it.
 */
internal class ShowImageDetailsClickListener(private val mAlertDialog: AlertDialog) : View.OnClickListener{
    override fun onClick(v: View) {
        mAlertDialog.cancel()
    }


}
