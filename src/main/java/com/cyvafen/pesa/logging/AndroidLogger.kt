package com.cyvafen.pesa.logging

import android.util.Log
import com.cyvafen.pesa.domain.logging.Logger
import com.cyvafen.pesa.domain.logging.Tag

/** The domain logger the application injects: writes each message to the Android log (logcat). */
class AndroidLogger : Logger {
    override fun debug(tag: Tag, message: () -> String) {
        Log.d(tag.toString(), message())
    }

    override fun error(tag: Tag, message: () -> String) {
        Log.e(tag.toString(), message())
    }

    override fun warning(tag: Tag, message: () -> String) {
        Log.w(tag.toString(), message())
    }
}
