/*
 * Request body sending a session token and a target MSISDN under the JSON names set on their
 * getters.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class InterNetSettingRequestParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("TargetMSISDN") val targetMSISDN: String
) : ContainingSessionToken<InterNetSettingRequestParameters> {
    /**
     * Returns a copy with only the token replaced, leaving this instance and its MSISDN unchanged.
     */
    override fun withUpdatedToken(newToken: String): InterNetSettingRequestParameters {
        return copy(sessionToken = newToken)
    }

    override fun toString(): String {
        return "InterNetSettingRequestParameters(sessionToken='${truncateToken(sessionToken)}'}')"
    }
}
