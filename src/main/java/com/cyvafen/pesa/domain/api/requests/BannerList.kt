/*
 * Holds one banner entry that Jackson reads from JSON. Every field is an optional string that
 * stays null when its key is absent.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped instead of failing deserialization. Dates and position stay raw
 * strings, so callers must parse them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BannerList(
        @JsonProperty("id") val id: String? = null,
        @JsonProperty("itemType") val itemType: String? = null,
        @JsonProperty("startDate") var startDate: String? = null,
        @JsonProperty("endDate") val endDate: String? = null,
        @JsonProperty("imageURL") var imageURL: String? = null,
        @JsonProperty("position") var position: String? = null,
        @JsonProperty("status") var status: String? = null
)
