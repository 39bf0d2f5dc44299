/*
 * Maps a JSON object with Android and iOS string entries into a value-compared data class; a
 * missing key leaves its field null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class HeadersEnrichmentVersions(
    @JsonProperty("Android") var android: String? = null,
    @JsonProperty("iOS") var iOS: String? = null
)
