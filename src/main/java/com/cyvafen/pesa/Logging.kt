package com.cyvafen.pesa

import android.content.ComponentCallbacks2
import com.cyvafen.pesa.domain.logging.DomainLogger
import com.cyvafen.pesa.domain.logging.Tag

/** Logs a debug message under [tag] through the injected domain logger. */
fun logDebug(tag: Tag, message: () -> String) = DomainLogger.injected.debug(tag, message)

/** Logs an error message under [tag] through the injected domain logger. */
fun logError(tag: Tag, message: () -> String) = DomainLogger.injected.error(tag, message)

/** Logs a warning under [tag] through the injected domain logger. */
fun logWarning(tag: Tag, message: () -> String) = DomainLogger.injected.warning(tag, message)

@JvmName("logDebugAt")
fun Tag.logDebug(message: () -> String) = logDebug(this, message)

@JvmName("logErrorAt")
fun Tag.logError(message: () -> String) = logError(this, message)

@JvmName("logWarningAt")
fun Tag.logWarning(message: () -> String) = logWarning(this, message)

/** The name of an onTrimMemory level (ComponentCallbacks2.TRIM_MEMORY_*), or the number itself. */
fun trimMemoryLevelName(level: Int): String = when (level) {
    ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> "TRIM_MEMORY_COMPLETE"
    ComponentCallbacks2.TRIM_MEMORY_MODERATE -> "TRIM_MEMORY_MODERATE"
    ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> "TRIM_MEMORY_BACKGROUND"
    ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> "TRIM_MEMORY_UI_HIDDEN"
    ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> "TRIM_MEMORY_RUNNING_CRITICAL"
    ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> "TRIM_MEMORY_RUNNING_LOW"
    ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE -> "TRIM_MEMORY_RUNNING_MODERATE"
    else -> level.toString()
}
