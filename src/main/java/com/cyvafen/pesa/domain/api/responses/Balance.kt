/*
 * Holds one wallet's balance entry read from JSON; both fields default to null, and unknown keys
 * are skipped.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Balance(
        @JsonProperty("WalletID")
        val walletId: String? = null,

        @JsonProperty("Balance")
        val balance: Double? = null

)
