/*
 * Request body sending a session token and an EmailId value under getter-level JSON names.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class ChangeEmailParameters(
    @get:JsonProperty(value = "SessionToken") val sessionToken: String,
    @get:JsonProperty(value = "EmailId") val EmailId:String):ContainingSessionToken<ChangeEmailParameters>{

    /**
     * Returns a copy with only the token replaced.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)
    /**
     * Printed form includes the shortened token but leaves EmailId out.
     */
    override fun toString(): String {
        return "StatementPurchaseParameters(sessionToken='${sessionToken.truncateToken()}'}')"
    }
}
