/*
 * Carries a scratch card request whose session token can be replaced by copying while the other
 * fields are kept.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

/**
 * agentNumber is sent under the key TargetMSISDN; VoucherCode may be left null.
 */
data class SctratchCardRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,

    @get:JsonProperty("TargetMSISDN")
    val agentNumber: String,

    @get:JsonProperty("VoucherCode")
    val VoucherCode: String? = null
) : ContainingSessionToken<SctratchCardRequestParameters> {
    /**
     * Returns a new instance and leaves this one unchanged.
     */
    override fun withUpdatedToken(newToken: String): SctratchCardRequestParameters {
        return copy(sessionToken = newToken)
    }

    /**
     * Only the session token, after truncateToken, is printed.
     */
    override fun toString(): String {
        return "SctratchCardRequestParameters(sessionToken='${sessionToken.truncateToken()}', [other sensitive data obfuscated])"
    }
}
