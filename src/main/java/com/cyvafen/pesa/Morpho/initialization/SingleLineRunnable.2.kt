package com.cyvafen.pesa.Morpho.initialization

import android.widget.TextView

internal class SingleLineRunnable(
    private val item: TextView
) : Runnable {
    /**
     * Puts the given TextView into single-line mode each time it runs.
     */
    override fun run() {
        item.setSingleLine(true)
    }
}
