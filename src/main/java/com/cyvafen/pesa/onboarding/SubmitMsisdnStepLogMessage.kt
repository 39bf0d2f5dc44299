package com.cyvafen.pesa.onboarding

/**
 * Log message to indicate that the user arrived at the part of the screen to submit their phone number.
 */
internal object SubmitMsisdnStepLogMessage
    : () -> String by { "Arriving at the submit phone (MSISDN) part of the registration screen" }
