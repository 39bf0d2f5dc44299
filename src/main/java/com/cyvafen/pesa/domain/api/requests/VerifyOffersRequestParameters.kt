/*
 * OtpCode and TargetMSISDN default to null, so the object can be built with just the token. The
 * sessionToken property is required, and it is the only field that withUpdatedToken replaces.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class VerifyOffersRequestParameters(
    @get:JsonProperty("OtpCode") val OtpCode: String? = null,
    @get:JsonProperty("TargetMSISDN") val TargetMSISDN: String? = null,
    @get:JsonProperty("SessionToken") val sessionToken: String
) : ContainingSessionToken<VerifyOffersRequestParameters> {

    override fun withUpdatedToken(newToken: String): VerifyOffersRequestParameters {
        return copy(sessionToken = newToken)
    }

    override fun toString(): String {
        // Neither OtpCode nor TargetMSISDN is printed. The token appears only in the form returned
        // by truncateToken.
        return "OffersRequestParameters(sessionToken='${truncateToken(sessionToken)}'}')"
    }
}
