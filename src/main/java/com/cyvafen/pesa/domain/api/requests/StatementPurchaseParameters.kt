/*
 * Request body for buying a statement, written by Jackson under the JSON keys on each getter. It
 * implements ContainingSessionToken, so callers can get a copy that carries a new session token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class StatementPurchaseParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("EmailId") val EmailId: String,
    @get:JsonProperty("ChooseFileType") val ChooseFileType: String,
    @get:JsonProperty("PINCode") val PINCode: String,
    @get:JsonProperty("RequestType") val RequestType: String
) : ContainingSessionToken<StatementPurchaseParameters> {
    /**
     * Only the token changes; copy keeps every other field as it is.
     */
    override fun withUpdatedToken(newToken: String): StatementPurchaseParameters =
        copy(sessionToken = newToken)

    /**
     * Passes the token through truncateToken and leaves out the email, file type, PIN and request
     * type.
     */
    override fun toString() =
        "StatementPurchaseParameters(sessionToken='${sessionToken.truncateToken()}'}')"
}
