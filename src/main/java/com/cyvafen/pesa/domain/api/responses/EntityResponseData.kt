/*
 * Groups the entity list, officer list and other-details sections of one JSON payload; a section
 * stays null when its key is absent, and unrecognised keys are ignored.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class EntityResponseData(
    @JsonProperty("entityDetails") var entityDetails: List<EntityListDetails>? = null,
    @JsonProperty("entityOfficerDetails") var entityOfficerDetails: List<EntityOfficerListDetails>? = null,
    @JsonProperty("otherDetails") var otherDetails: OtherDetails? = null
)
