/*
 * Click listener that dismisses its constructor-supplied AlertDialog, regardless of which view,
 * possibly null, was clicked.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View

internal class AddSIMDetailsFragmentShowErroDialog2(
  private val alertDialog: AlertDialog
) : View.OnClickListener {
  override fun onClick(view: View?) {
    alertDialog.dismiss()
  }
}
