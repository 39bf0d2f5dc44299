/*
 * When run, puts the held TextView into single-line display mode.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.widget.TextView

class SetSingleLineRunnable(private val item: TextView) : Runnable {

    override fun run() {
        item.setSingleLine(true)

    }
}
