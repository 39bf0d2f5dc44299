/*
 * Jackson maps a wallet: an ID, a display name and a string-to-string map of display names.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Absent keys stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Wallet(
    @JsonProperty("ID") var id: String? = null,
    @JsonProperty("DisplayName") var displayName: String? = null,
    @JsonProperty("DisplayNames") var displayNames: Map<String, String>? = null)
