/*
 * Holds a list of eligibility parameters and an optional transaction reference; each parameter may
 * nest further EligibilityData lists.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class EligibilityData(@JsonProperty("parameters") val parameters: List<EliginilityParameters>?,
                      @JsonProperty("TransactionRefNo") val TransactionRefNo: String? = null)
