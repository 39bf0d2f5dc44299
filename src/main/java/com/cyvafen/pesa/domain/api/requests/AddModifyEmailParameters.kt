/*
 * Request body for adding or changing an email, carrying the session token, PIN, SMS code and
 * request type.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class AddModifyEmailParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("PINCode") val PINCode: String,
    @get:JsonProperty("NewEmail") val newEmail: String,
    @get:JsonProperty("RequestType") val RequestType: String,
    @get:JsonProperty("SMSCode") val SMSCode: String
) : ContainingSessionToken<AddModifyEmailParameters> {

    /**
     * Copies all fields, replacing only the session token.
     */
    override fun withUpdatedToken(newToken: String): AddModifyEmailParameters =
            copy(sessionToken = newToken)

    /**
     * Log text shows only the shortened token; the PIN, email and SMS code are left out.
     */
    override fun toString(): String {
        return "AddModifyEmailParameters(sessionToken='${truncateToken(sessionToken)}'}')"
    }
}
