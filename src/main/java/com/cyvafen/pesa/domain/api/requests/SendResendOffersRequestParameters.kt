/*
 * Wraps an offers resend request made of an optional TargetMSISDN and the session token. Jackson
 * writes both under the names in their getter annotations.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class SendResendOffersRequestParameters(
    @get:JsonProperty("TargetMSISDN")
    val TargetMSISDN: String? = null,
    @get:JsonProperty("SessionToken")
    val sessionToken: String
) : ContainingSessionToken<SendResendOffersRequestParameters> {
    /**
     * Returns a copy with only the token replaced, keeping TargetMSISDN as it was.
     */
    override fun withUpdatedToken(newToken: String): SendResendOffersRequestParameters =
        copy(sessionToken = newToken)

    override fun toString(): String =
        "OffersRequestParameters(sessionToken='${sessionToken.truncateToken()}'}')"
}
