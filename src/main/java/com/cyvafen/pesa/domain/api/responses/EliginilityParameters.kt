/*
 * One name/value eligibility parameter; value is mutable after parsing, and datalist nests
 * EligibilityData, so parameters and data form a recursive tree.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class EliginilityParameters(
    @JsonProperty("name")
    val name: String? = null,

    @JsonProperty("value")
    var value: String? = null,

    @JsonProperty("datalist")
    val datalist: List<EligibilityData>?)
