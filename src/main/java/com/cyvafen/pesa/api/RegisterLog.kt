/*
 * Builds the log text for a registration request with the parameters' string form, produced only
 * when invoked as a () -> String.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.RegistrationRequestParameters

private class RegisterLog(private val parameters: RegistrationRequestParameters) : (() -> String) {

    override fun invoke(): String = "Registration request about to be executed ('$parameters')"
}
