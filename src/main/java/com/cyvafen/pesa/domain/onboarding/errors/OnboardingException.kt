/*
 * Exception that carries an ErrorType, which defaults to UNRECOGNIZED. Its text includes the type,
 * message and cause, and adds the cause's stack trace only when a cause exists.
 */
package com.cyvafen.pesa.domain.onboarding.errors

import unnamed.toStackTrace

open class OnboardingException(
        val type: ErrorType = ErrorType.UNRECOGNIZED,
        message: String? = null,
        cause: Throwable? = null
) : Exception(message, cause) {

    override fun toString(): String {
        return "OnboardingException(type='$type', message='$message', cause='$cause'${cause.causeStack()}"
    }

    private fun Throwable?.causeStack(): String {
        return takeIf { this != null }?.let { ", stack=${it.toStackTrace()})" } ?: ""
    }

}
