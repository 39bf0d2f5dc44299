/*
 * Account number and name of one entity, both mutable and defaulting to null, read from
 * lower-camel JSON keys.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class EntityListDetails(
    @JsonProperty("entityAccountNumber")
    var entityAccountNumber: String? = null,
    @JsonProperty("entityName")
    var entityName: String? = null)
