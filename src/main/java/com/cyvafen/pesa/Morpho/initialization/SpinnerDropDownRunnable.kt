package com.cyvafen.pesa.Morpho.initialization

import android.widget.TextView

/**
 * Runnable object for the spinner adapter's drop-down view
 * @param[item] [TextView] that needs to be adjusted
 */
internal class SpinnerDropDownRunnable(private val item : TextView) : Runnable {
    override fun run() {
        // Forces one line of text; takes effect only when run, not on creation.
        item.setSingleLine(true)
    }
}
