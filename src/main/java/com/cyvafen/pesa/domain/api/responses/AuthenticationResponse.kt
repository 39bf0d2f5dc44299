/*
 * Reads a session token alongside the error fields and marks it as required, so a reply without a
 * token shows up in violatedNonNullFields.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type
import unnamed.truncateToken

@JsonIgnoreProperties(ignoreUnknown = true)
class AuthenticationResponse(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("SessionToken") val sessionToken: String? = null
) : ApiResponse(errorCode, errorData) {

    /**
     * A reply that carries only ErrorCode yields violatedNonNullFields equal to [sessionToken].
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> =
        super.getExpectedNonNullFields() + ("sessionToken" to sessionToken)

    override fun toString(): String {
        // Passes the token through truncateToken instead of printing it whole, then appends the
        // parent's text after a colon.
        return "${type()}(sessionToken=${sessionToken?.truncateToken()}) : ${super.toString()}"
    }
}
