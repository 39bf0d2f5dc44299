/*
 * Runnable that lets the held TextView wrap onto several lines when run.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.widget.TextView

private class RelationItemSingleLine(private val item: TextView) : Runnable {
    override fun run() {
        item.setSingleLine(false)
    }
}
