/*
 * Runnable that, when run, sets the held TextView to display on a single line.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.widget.TextView

internal class SpinnerAdapterSingleLineRunnable(private val item: TextView) : Runnable {
    override fun run() {
        item.setSingleLine(true)
    }
}
