/*
 * A Runnable that lets the given TextView wrap onto several lines.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.widget.TextView

internal class MultiLineRunnable(private val item: TextView) : Runnable {
    override fun run() {
        item.isSingleLine = false
    }
}
