/*
 * Pairs a code and description read from the keys code and desc; both are nullable and default to
 * null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class EligibilityStatus(
    @JsonProperty("code")
    val code: String? = null,
    @JsonProperty("desc")
    val desc: String? = null)
