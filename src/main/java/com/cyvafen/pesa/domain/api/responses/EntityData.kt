/*
 * Holds a record count kept as a string and the list of EntityResponseData, both nullable and
 * mutable.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class EntityData(
    @JsonProperty("totalNumberOfRecords")
    var totalRecords: String?,
    @JsonProperty("respData")
    var respData: List<EntityResponseData>?)
