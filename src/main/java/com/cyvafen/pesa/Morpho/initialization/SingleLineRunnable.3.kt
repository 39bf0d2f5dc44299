package com.cyvafen.pesa.Morpho.initialization

import android.widget.TextView

/**
 * Sets the given TextView to single-line mode each time it runs.
 */
internal class SingleLineRunnable(private val item: TextView) : Runnable {
    override fun run() {
        item.isSingleLine = true
    }
}
