package com.cyvafen.pesa.Morpho.initialization

import android.widget.TextView

/**
 * Lets a drop-down item's text wrap over several lines.
 *
 * @param item The text view to allow multiple lines on
 */
class SingleLineItemRunnable(private val item: TextView): Runnable {
    override fun run() {
        // Turning off single-line mode lets long entries wrap.
        item.isSingleLine = false
    }
}
