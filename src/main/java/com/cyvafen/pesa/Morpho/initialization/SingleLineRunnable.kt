/*
 * Runnable that, when run, switches the given TextView to single-line display.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.widget.TextView

class SingleLineRunnable(private val item: TextView) : Runnable {
    override fun run() {
        item.setSingleLine(true)
    }
}
