package com.cyvafen.pesa.onboarding

/**
 * Log message to indicate that the user arrived at the authentication part of the screen.
 */
internal object AuthenticationStepLogMessage
    : () -> String by { "Arriving at the final part of the registration screen (authentication)" }
