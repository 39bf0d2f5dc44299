/*
 * Request body carrying a session token and a language key, serialized under the SessionToken and
 * LanguageKey JSON names.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class ChangeLanguageParameters(
    @get:JsonProperty(value = "SessionToken") val sessionToken: String,
    @get:JsonProperty(value = "LanguageKey") val languageKey: String
) : ContainingSessionToken<ChangeLanguageParameters> {

    /**
     * Returns a copy with the new token and the same language key.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    /**
     * Shortens the token for printing but shows languageKey in full.
     */
    override fun toString(): String {
        return "ChangeLanguageParameters(sessionToken='${sessionToken.truncateToken()}', languageKey='$languageKey')"
    }
}
