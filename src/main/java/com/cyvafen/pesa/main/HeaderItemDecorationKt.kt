/*
 * Adds a View extension that runs the action with the view on every later layout change, keeping
 * the listener registered permanently.
 */
@file:JvmName("HeaderItemDecorationKt")

package com.cyvafen.pesa.main

import android.view.View

fun View.doOnEachNextLayout(action: (view: View) -> Unit) {
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            action(view)
        }
    })
}
