package com.cyvafen.pesa.domain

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

/** The simple class name of [obj], as the log messages name types ("null" for null). */
fun type(obj: Any?): String = when (obj) {
    null -> "null"
    else -> obj.javaClass.simpleName.ifEmpty { obj.javaClass.name }
}

@JvmName("typeOf")
fun Any.type(): String = type(this)
