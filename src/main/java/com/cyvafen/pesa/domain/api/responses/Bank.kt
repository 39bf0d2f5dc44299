/*
 * Maps one bank record from the JSON keys BID, BN, LIN and RNHIN to nullable properties, skipping
 * any unknown keys.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Bank(
        @JsonProperty("BID")
        val id: String?,

        @JsonProperty("BN")
        val name: String?,

        @JsonProperty("LIN")
        val lin: String?,

        @JsonProperty("RNHIN")
        val rnhin: String?

)
