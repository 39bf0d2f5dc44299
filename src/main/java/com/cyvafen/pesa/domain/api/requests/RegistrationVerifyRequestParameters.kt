/*
 * Holds the fields for a registration verification request, which Jackson writes under the getter
 * names set by @JsonProperty. Callers may leave out pin and securityCheck; the other three fields
 * are required.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin

data class RegistrationVerifyRequestParameters(
    @get:JsonProperty("GUID")
    val guid: String,

    @get:JsonProperty("PINCode")
    val pin: String? = null,

    @get:JsonProperty("FirstReg")
    val firstReg: Boolean,

    @get:JsonProperty("SMSCode")
    val smsCode: String,

    @get:JsonProperty("SecurityCheck")
    val securityCheck: Boolean? = false,

    ) {
    override fun toString(): String {
        return "RegistrationVerifyRequestParameters(" +
                "pin='${obfuscatePin(pin)}', [other sensitive data obfuscated])"
    }
}
