/*
 * A Runnable that turns off single-line mode on its TextView so long text wraps.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.widget.TextView

internal class AddEntityDetailsFragmentRoleItem(private val item: TextView): Runnable {
    override fun run() {
        item.isSingleLine = false
    }
}
