/*
 * Maps a JSON region record with lowercase keys into six nullable strings. Longitude and latitude
 * stay as text, and there are no error fields.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AgentRegionID (
    @JsonProperty("territory")
    val territory: String? = null,
    @JsonProperty("id")
    val id: String? = null,
    @JsonProperty("regionName")
    val regionName: String? = null,
    @JsonProperty("longitude")
    val longitude: String? = null,
    @JsonProperty("latitude")
    val latitude: String? = null,
    @JsonProperty("zone")
    val zone: String? = null
)
