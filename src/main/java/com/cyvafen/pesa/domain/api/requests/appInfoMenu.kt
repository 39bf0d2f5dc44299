/*
 * Describes one menu entry built from JSON. Every field is nullable and defaults to null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * With ignoreUnknown set, Jackson skips JSON keys that match no property here instead of throwing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class appInfoMenu(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("icon") val icon: String? = null,
    @JsonProperty("shortDesc") val shortDesc: String? = null
)
