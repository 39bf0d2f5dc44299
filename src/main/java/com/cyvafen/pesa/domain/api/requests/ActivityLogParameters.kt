/*
 * Request body for one page of the activity log, serialized by Jackson under the server's field
 * names.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.obfuscatePin
import unnamed.truncateToken

data class ActivityLogParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("PageNumber") val pageNumber: Int = 0,
    @get:JsonProperty("PINCode") val pin: String
) : ContainingSessionToken<ActivityLogParameters> {

    override fun withUpdatedToken(newToken: String): ActivityLogParameters =
        copy(sessionToken = newToken)

    /**
     * Log text shortens the token and masks the PIN through the imported helpers.
     */
    override fun toString(): String {
        return "ActivityLogParameters(sessionToken='${truncateToken(sessionToken)}'," +
            " pageNumber=$pageNumber, pin='${obfuscatePin(pin)})"
    }
}
