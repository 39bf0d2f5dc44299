/*
 * Builds two listeners for the bank-transfer screen. One passes a selected tab's text to a
 * callback. The other clears an AutoCompleteTextView when it loses focus with text that matches no
 * adapter item.
 */
package com.cyvafen.pesa.banktransfer

import android.support.design.widget.TabLayout
import android.view.View
import android.widget.AutoCompleteTextView

/**
 * Only a new selection triggers the callback, so tapping the active tab again does nothing.
 */
fun getTabLayoutListener(withCaption: (String) -> Unit): TabLayout.OnTabSelectedListener =
        object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tabs without text are ignored.
                tab?.text?.let { withCaption(it.toString()) }
            }
        }

fun clearInputWhenItemNotInAdapter(fieldCleared: () -> Unit): View.OnFocusChangeListener {
    return object : View.OnFocusChangeListener {
        override fun onFocusChange(view: View, hasFocus: Boolean) {
            // Works only on focus loss, so partial typing is never cleared while the user is still
            // editing.
            if (!hasFocus && view is AutoCompleteTextView) {
                val itemsInAdapter = (0 until view.adapter.count).map(view.adapter::getItem)
                // Compares against each item's toString; with items "Alpha" and "Beta", the text
                // "Alph" matches none and is cleared.
                val itemNotInAdapter = itemsInAdapter.none { it.toString() == view.text.toString() }
                if (itemNotInAdapter) {
                    view.setText("")
                }
                // Also fires when the user left the field empty, not only after clearing it here.
                if (view.text.isNullOrEmpty()) {
                    fieldCleared()
                }
            }
        }
    }
}
