package com.cyvafen.pesa.Morpho.initialization

import android.widget.TextView

/**
 * Wraps the text view change in a Runnable so it can run later.
 */
internal class RoleDropDownSingleLine(private val item: TextView) : Runnable {
    override fun run() {
        //let the text view wrap over several lines
        item.setSingleLine(false)
    }
}
