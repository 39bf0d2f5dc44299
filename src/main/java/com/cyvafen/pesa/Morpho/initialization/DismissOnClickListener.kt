/*
 * Click listener that dismisses the wrapped AlertDialog on each click; private, so only usable
 * within this file.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View

private class DismissOnClickListener(private val alertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) = alertDialog.dismiss()
}
