package com.cyvafen.pesa.GoogleAnalytics

import android.content.Context

interface AppLogConfig {
    /**
     * Implementations may ignore this context; the manager uses the one it was built with.
     */
    fun logAPPEvent(_mcontext: Context)

    companion object {
        /** How often the running timer uploads the saved app logs. */
        private const val PERIOD_MILLIS = 60_000L

        /** The running periodic upload; null while none runs. */
        private var timer: java.util.Timer? = null

        /**
         * Stops the periodic upload of the saved app logs (the main screen stops it while a device
         * operation runs or it pauses); with [start] it runs it again through services.appLogConfig.
         */
        fun startAPPLogTimer(start: Boolean, services: com.cyvafen.pesa.Services) {
            timer?.cancel()
            timer = null
            if (start) timer = java.util.Timer().apply {
                schedule(kotlin.concurrent.timerTask { services.appLogConfig.logAPPEvent(services.application) }, PERIOD_MILLIS, PERIOD_MILLIS)
            }
        }
    }
}
