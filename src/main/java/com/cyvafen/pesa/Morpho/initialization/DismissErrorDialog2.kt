/*
 * Click listener that dismisses the AlertDialog given at construction, whichever view was clicked.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View

internal class DismissErrorDialog2(
	private val alertDialog: AlertDialog
) : View.OnClickListener {
	override fun onClick(view: View?) {
		alertDialog.dismiss()
	}
}
