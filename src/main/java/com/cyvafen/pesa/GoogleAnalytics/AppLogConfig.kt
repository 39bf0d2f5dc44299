package com.cyvafen.pesa.GoogleAnalytics

import android.content.Context

interface AppLogConfig {
    /**
     * Implementations may ignore this context; the manager uses the one it was built with.
     */
    fun logAPPEvent(_mcontext: Context)
}
