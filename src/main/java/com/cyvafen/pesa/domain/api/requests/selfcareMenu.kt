/*
 * Holds one selfcare menu entry bound by Jackson from JSON using the named keys, with every field
 * optional.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped rather than failing the parse, and an absent isLastPosition stays
 * false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class selfcareMenu(
    @JsonProperty("title") var title: String? = null,
    @JsonProperty("icon") var icon: String? = null,
    @JsonProperty("navigation") var navigation: String? = null,
    @JsonProperty("shortDesc") var shortDesc: String? = null,
    @JsonProperty("isLastPosition") var isLastPosition: Boolean? = false,
)
