/*
 * Runnable that lets a dropdown item's text wrap across multiple lines.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.widget.TextView

class CompanyDropDownItemRunnable (private val item: TextView) : Runnable {
    override fun run() {
        item.isSingleLine = false
    }
}
