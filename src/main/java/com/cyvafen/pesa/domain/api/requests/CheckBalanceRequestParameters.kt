package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

/**
 * Serialized as SessionToken and PINCode.
 */
data class   CheckBalanceRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("PINCode")
    val pin: String
): ContainingSessionToken<CheckBalanceRequestParameters> {
    /**
     * The PIN is carried over unchanged; only the session token is replaced.
     */
    override fun withUpdatedToken(newToken: String) = copy(
        sessionToken = newToken
    )

    //Must ensure sensitive fields do not get logged.
    override fun toString() = "CheckBalanceRequestParameters(sessionToken='${truncateToken(sessionToken)}', pin='${obfuscatePin(pin)}')"
}
