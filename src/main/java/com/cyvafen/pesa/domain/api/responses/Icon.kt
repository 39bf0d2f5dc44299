/*
 * Reads an icon entry with id, menu and sideBar strings from JSON into a data class; unknown keys
 * are skipped and missing ones stay null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Icon(
    @JsonProperty("id") var id: String? = null,
    @JsonProperty("menu") var menu: String? = null,
    @JsonProperty("sideBar") var sideBar: String? = null
)
