/*
 * Runnable that, when run, turns off single-line mode so the given TextView can wrap its text.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.widget.TextView

internal class MultiLineItem(private val item: TextView) : Runnable {
    override fun run() {
        item.isSingleLine = false
    }

}
