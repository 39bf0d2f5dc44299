/*
 * A Runnable that turns off single-line mode on the given TextView when run, so its text can wrap
 * onto several lines.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.widget.TextView

internal class SpinnerItemMultiLine(val item: TextView): Runnable {
    override fun run() {
        item.setSingleLine(false)
    }
}
