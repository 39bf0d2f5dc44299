/*
 * Runnable that switches the TextView it holds to single-line display when run.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.widget.TextView

internal class AddSIMDetailsFragmentSpinnerAdaoterGetDropDownView1(
  private val item: TextView
) : Runnable {
  override fun run() {
    item.setSingleLine(true)
  }
}
