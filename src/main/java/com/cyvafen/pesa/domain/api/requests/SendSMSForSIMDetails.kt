/*
 * Pairs an optional SendSMSForSIMDetailsMessage with a session token for a JSON request, and lets
 * withUpdatedToken replace the token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class SendSMSForSIMDetails(
    @get:JsonProperty("Message") val Message: SendSMSForSIMDetailsMessage? = null,
    @get:JsonProperty("SessionToken") val sessionToken: String
) : ContainingSessionToken<SendSMSForSIMDetails> {
    override fun withUpdatedToken(newToken: String): SendSMSForSIMDetails =
        copy(sessionToken = newToken)

    /**
     * Shows only whether Message is null; the token and the message contents print as asterisks.
     */
    override fun toString(): String =
        "SendSMSForSIMDetails(Message=${if (Message == null) "null" else "***"}, sessionToken=***)"
}
