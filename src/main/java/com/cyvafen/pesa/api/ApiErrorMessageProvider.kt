/*
 * Maps a Throwable to a user-facing string from Android resources: an unknown host gives the
 * not-connected message, and API errors use their own non-blank message. Anything else gets a
 * generic retry message, and a warning is logged.
 */
package com.cyvafen.pesa.api

import android.content.res.Resources
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.errors.ApiSpecificError
import com.cyvafen.pesa.domain.api.errors.ApiUnknownError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logWarning
import java.net.UnknownHostException

class ApiErrorMessageProvider(private val resources: Resources) {

    private val tag = Tag(Layer.PRESENTER, this)
    /**
     * Read once at construction, so every later call returns this same string.
     */
    private val FALLBACK_ERROR_MESSAGE = resources.getString(R.string.something_went_wrong_please_try_again)

    fun getLocalizedMessage(error: Throwable): String {
        return when (error) {
            is UnknownHostException -> {
                resources.getString(R.string.not_connected_to_internet)
            }
            is ApiSpecificError, is ApiUnknownError -> {
                // A null or blank message on an API error falls back to the generic text, and only
                // that case is logged.
                error.message.takeUnless { it.isNullOrBlank() } ?: FALLBACK_ERROR_MESSAGE.also { logUnrecognized(error) }
            }
            else -> {
                logUnrecognized(error)
                FALLBACK_ERROR_MESSAGE
            }
        }
    }

    private fun logUnrecognized(error: Throwable) {
        logWarning(tag) { "Returning generic message for error: $error. Specific error message not available." }
    }

}
