/*
 * Click handler that detaches a view from its LinearLayout parent and removes its text from a
 * list.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import android.widget.LinearLayout

internal class AddNewViewClickListener(private val newView: View, private val itemList: ArrayList<String>?, private val newText: String) : View.OnClickListener {
    override fun onClick(v: View) {
        val parent = newView.parent as LinearLayout
        parent.removeView(newView)
        // Removes only the first equal string, and a null list throws here.
        itemList!!.remove(newText)
    }


}
