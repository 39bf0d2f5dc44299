package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyRequestParameters

/**
 * Builds the log text for a registration verification request with the parameters' string form,
 * produced only when invoked as a () -> String.
 */
private class VerifyLog(private val parameters: RegistrationVerifyRequestParameters) : (() -> String) {

    override fun invoke(): String {
        return "Registration verification request about to be executed ('$parameters')"
    }
}
