package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyOTPRequestParameters

/**
 * Builds the log text for an OTP registration verification request with the parameters' string
 * form, produced only when invoked as a () -> String.
 */
private class VerifyOtpLog(private val parameters: RegistrationVerifyOTPRequestParameters) : (() -> String) {

    override fun invoke(): String {
        return "Registration verification request about to be executed ('$parameters')"
    }
}
