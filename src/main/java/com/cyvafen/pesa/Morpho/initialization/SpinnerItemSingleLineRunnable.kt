/*
 * Switches the given TextView to single-line mode when run.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.widget.TextView

internal class SpinnerItemSingleLineRunnable(private val item: TextView): Runnable {
    override fun run() {
        item.setSingleLine(true)
    }
}
