/*
 * Click listener that dismisses the AlertDialog passed to its constructor, ignoring which view,
 * possibly null, was clicked.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View

internal class AddSIMDetailsFragmentShowErroDialog1(
  private val alertDialog: AlertDialog
) : View.OnClickListener {
  override fun onClick(view: View?) {
    alertDialog.dismiss()
  }
}
