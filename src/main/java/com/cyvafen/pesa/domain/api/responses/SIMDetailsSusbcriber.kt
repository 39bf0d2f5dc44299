/*
 * Maps a subscriber SIM's iccid, imsi and puk from JSON; absent keys stay null, and the default
 * toString prints none of them.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SIMDetailsSusbcriber(
    @JsonProperty("iccid")
    val iccid: String? = null,
    @JsonProperty("imsi")
    val imsi: String? = null,
    @JsonProperty("puk")
    val puk: String? = null
)
