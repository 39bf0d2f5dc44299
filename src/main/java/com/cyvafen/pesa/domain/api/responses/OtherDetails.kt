/*
 * Holds primaryLineConfigLimit as a nullable, changeable string, so callers must convert it before
 * using it as a number.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OtherDetails(
    @JsonProperty("primaryLineConfigLimit")
    var primaryLineConfigLimit: String? = null
)
