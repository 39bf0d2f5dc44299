/*
 * Request body carrying an optional nidaVerifiedId; unlike the token-carrying requests, it
 * implements no token-swap interface.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class RegistrationNidaDetailsParameters(
    @get:JsonProperty("nidaVerifiedId") val nidaVerifiedId: String? = null,
) {
    /**
     * Prints the id in full, or null when unset.
     */
    override fun toString() = "RegistrationNidaDetailsParameters(nidaVerifiedId=$nidaVerifiedId)"
}
