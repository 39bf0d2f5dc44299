/*
 * Holds Android and IOS version strings, each mutable and null when absent from the JSON.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AppVersions(
@JsonProperty("Android")
var android: String? = null,
@JsonProperty("IOS")
var iOS: String? = null
)
