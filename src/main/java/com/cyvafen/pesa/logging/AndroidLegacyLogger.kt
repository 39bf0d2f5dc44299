/*
 * Forwards LegacyLogger calls to the app's tagged logging under the MIGRATION layer, and drops
 * calls that carry neither a message nor an exception.
 */
package com.cyvafen.pesa.logging

import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.mfsapp.LegacyLogger

class AndroidLegacyLogger : LegacyLogger.InjectableInstance {

    override fun debug(message: String?) {
        message?.let {
            Tag(Layer.MIGRATION, this).logDebug { it }
        }
    }

    override fun error(message: String?, exception: Throwable?) {
        // With "x" and an exception, this gives "x:" followed by a newline and the exception. With
        // only one of them, that one is logged alone. With neither, nothing is logged.
        val text = when {
            message != null && exception != null -> {
                "$message:\n$exception"
            }
            message != null || exception != null -> {
                "${message ?: ""}${exception?.toString() ?: ""}"
            }
            else -> null
        }
        text?.let {
            Tag(Layer.MIGRATION, this).logError { it }
        }
    }
}
