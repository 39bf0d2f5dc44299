/*
 * Runnable that switches the given TextView to single-line display when it runs.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.widget.TextView

internal class SpinnerDropDownItemRunnable(private val item: TextView) : Runnable{
    override fun run() {
        item.isSingleLine = true
    }
}
