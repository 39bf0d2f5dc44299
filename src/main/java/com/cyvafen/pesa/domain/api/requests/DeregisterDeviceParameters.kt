package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

/**
 * All three fields are non-null, so every instance needs each value.
 */
data class DeregisterDeviceParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("GUIDToDeactivate")
    val guidToDeactivate: String,
    @get:JsonProperty("PINCode")
    val pin: String
) : ContainingSessionToken<DeregisterDeviceParameters> {

    /**
     * copy keeps guidToDeactivate and pin and replaces only the token, so this instance is left
     * unchanged.
     */
    override fun withUpdatedToken(newToken: String): DeregisterDeviceParameters = copy(sessionToken = newToken)

    /**
     * Parameters class ToString(..) method hide sensitive data.
     *
     * @return String representation for sensitive data.
     */
    override fun toString() =
        "DeregisterDeviceParameters(sessionToken='${sessionToken.truncateToken()}', pin='${pin.obfuscatePin()}', [other sensitive data obfuscated])"
}
