/*
 * Wraps one TextView and, each time it runs, forces that view into single-line display.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.widget.TextView

internal class SIMSwapDiplomatFragmentSpinnerDropDownRunnable(
    private val item: TextView
) : Runnable {

    override fun run() {
        item.setSingleLine(true)
    }
}
