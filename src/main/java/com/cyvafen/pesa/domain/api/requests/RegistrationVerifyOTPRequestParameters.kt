/*
 * Carries the GUID and SMS code sent to verify a registration one-time password.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class RegistrationVerifyOTPRequestParameters(
    @get:JsonProperty("GUID")
    val guid: String,
    @get:JsonProperty("SMSCode")
    val smsCode: String
) {
    /**
     * Prints neither field, unlike the generated data-class toString.
     */
    override fun toString(): String =
        "RegistrationVerifyOTPRequestParameters([other sensitive data obfuscated])"
}
