package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored; noClient stays null when absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ClientDetailsData(
    @JsonProperty("NoClient")
    val noClient: String? = null,
) {
    override fun toString() =
        "ClientDetailsData(noClient=$noClient)"
}
