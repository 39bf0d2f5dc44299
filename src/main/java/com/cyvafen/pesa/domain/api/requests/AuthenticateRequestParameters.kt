/*
 * Login request body carrying GUID, MSISDN, an optional PIN and a language key under Jackson-named
 * JSON keys.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin

data class AuthenticateRequestParameters (
        @JsonProperty("GUID") val guid: String,
        @JsonProperty("MSISDN") val msisdn: String,
        @JsonProperty("PINCode") val pin: String?,
        @JsonProperty("LanguageKey") val languageKey: String
) {
    override fun toString(): String =
            "AuthenticateRequestParameters(pin=${obfuscatePin(pin)}, languageKey='$languageKey', [other sensitive data obfuscated])"
}
