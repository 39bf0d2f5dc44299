/*
 * Request body whose JSON keys come from getter-level annotations, so the ReservedMsisdn key is
 * filled from the SelectedMsisdn property.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class CancelNNIMReservedNumberParameters(
    @get:JsonProperty(value = "RequestType")
    val RequestType: String? = null,
    @get:JsonProperty(value = "ReservedMsisdn")
    val SelectedMsisdn: String? = null,
    @get:JsonProperty(value = "SessionToken")
    val sessionToken: String
) : ContainingSessionToken<CancelNNIMReservedNumberParameters> {

    /**
     * Returns a copy with only the token swapped, so a refreshed session can be applied without
     * mutating the original.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)
}
