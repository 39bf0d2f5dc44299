package com.cyvafen.pesa.main.money

import android.os.SystemClock
import android.view.View

/** A click listener that runs [action] and [onDebouncedClick], ignoring a second click within [intervalMillis]. */
abstract class DebouncedOnClickListener(
    private val action: () -> Unit,
    private val intervalMillis: Long = 1000L
) : View.OnClickListener {

    private var lastClick = 0L

    abstract fun onDebouncedClick(v: View?)

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick < intervalMillis) return
        lastClick = now
        action()
        onDebouncedClick(v)
    }
}
