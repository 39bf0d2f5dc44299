/*
 * Holds a customer's personal details read from lower-camel JSON keys; every field is nullable and
 * defaults to null, and unknown keys are ignored during deserialization.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CustomerDetails(
    @JsonProperty("firstName")
    val firstName: String? = null,
    @JsonProperty("middleName")
    val middleName: String? = null,
    @JsonProperty("lastName")
    val lastName: String? = null,
    @JsonProperty("dob")
    val dob: String? = null,
    @JsonProperty("gender")
    val gender: String? = null,
    @JsonProperty("nationality")
    val nationality: String? = null
)
