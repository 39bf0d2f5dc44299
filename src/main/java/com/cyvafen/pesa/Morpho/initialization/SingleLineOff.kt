package com.cyvafen.pesa.Morpho.initialization

import android.widget.TextView

// Lets a drop-down item's text wrap over several lines
internal class SingleLineOff(private val item: TextView) : Runnable {

    /**
     * Packaged as a Runnable so the change can be posted later.
     */
    override fun run() {
        item.setSingleLine(false)
    }
}
