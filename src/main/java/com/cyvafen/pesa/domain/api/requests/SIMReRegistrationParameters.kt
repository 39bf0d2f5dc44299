/*
 * Holds the customer MSISDN, an optional OTP and an access token for SIM re-registration, each
 * written under the JSON key its getter annotation names.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class SIMReRegistrationParameters (
    @get:JsonProperty("customerMsisdn") val customerMsisdn: String,
    @get:JsonProperty("otp") val otp: String? = null,
    @get:JsonProperty("accessToken") val accessToken: String
) {
    /**
     * Returns fixed text, so the MSISDN, OTP and token never appear through toString.
     */
    override fun  toString(): String {
        return "SIMReRegistrationParameters([other sensitive data obfuscated])"
    }
}
