/*
 * Holds the request body for a Luku token lookup, with JSON names set on each getter for Jackson.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class GetLukuTokenParameters
    (
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("PINCode") val PINCode: String,
    @get:JsonProperty("MFSTransactionID") val MFSTransactionID: String,
) : ContainingSessionToken<GetLukuTokenParameters> {
    // The copy keeps PINCode and MFSTransactionID and leaves this instance unchanged.
    override fun withUpdatedToken(newToken: String): GetLukuTokenParameters {
        return copy(sessionToken = newToken)
    }

    // Leaves PINCode and MFSTransactionID out of the printed text.
    override fun toString(): String {
        return "SetKYCInfoParameters(sessionToken='${sessionToken.truncateToken()}'}')"
    }
}
