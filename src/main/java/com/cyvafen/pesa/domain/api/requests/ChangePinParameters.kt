package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class ChangePinParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("GUID")
    val guid : String,
    @get:JsonProperty("OldPINCode")
    val pin: String,
    @get:JsonProperty("NewPINCode")
    val newPin: String,
    @get:JsonProperty("ConfirmedPINCode")
    val confirmedPin: String
): ContainingSessionToken<ChangePinParameters> {
    /**
     * copy changes only the token; guid and all three PINs carry over as they are.
     */
    override fun withUpdatedToken(newToken: String) = copy(
        sessionToken = newToken
    )

    //Must ensure sensitive fields do not get logged.
    override fun toString() =
        "ChangePinParameters(sessionToken='${truncateToken(sessionToken)}', " +
                "pin='${obfuscatePin(pin)}', " +
                "newPin='${obfuscatePin(newPin)}', "+
                      "confirmedPin='${obfuscatePin(confirmedPin)}. [other sensitive data obfuscated]')"
}
