/*
 * Wraps the appInfoMenu JSON array as a list, which stays null when that key is absent from the
 * payload.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class InformationResponse(
    @param:JsonProperty("appInfoMenu") val listappInfoMenu: List<appInfoMenu>? = null
) {
}
