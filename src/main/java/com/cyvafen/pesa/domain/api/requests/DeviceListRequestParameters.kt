/*
 * Carries a session token and an optional GUID and MSISDN for a device list request, serialized by
 * Jackson under the annotated names.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class DeviceListRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("GUID")
    val guid: String?=null,
    @get:JsonProperty("MSISDN")
    val msisdn: String?=null,

) : ContainingSessionToken<DeviceListRequestParameters> {
    /**
     * Returns a copy with only the session token replaced and keeps guid and msisdn, so the
     * original instance is left unchanged.
     */
    override fun withUpdatedToken(newToken: String): DeviceListRequestParameters {
        return this.copy(sessionToken = newToken)
    }

    override fun toString(): String {
        return "DeviceListRequestParameters(" +
                "sessionToken='${sessionToken.truncateToken()}', [other sensitive data obfuscated]" +
                ")"
    }
}
