/*
 * On item click, converts the adapter view's item at that position to a string.
 */
package com.cyvafen.pesa.TigoIPO

import android.view.View
import android.widget.AdapterView

object ItemClickListener7 : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        parent.getItemAtPosition(position).toString()
    }
}
