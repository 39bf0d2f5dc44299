/*
 * Binds a registration record from JSON; every field is a mutable, nullable property, and all but
 * isNidaVerified are strings that start as null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped; isNidaVerified stays false unless the JSON sends a value, and an
 * explicit null makes it null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class RegistrationDetails(
    @JsonProperty("image") var image: String? = null,
    @JsonProperty("isNidaVerified") var isNidaVerified: Boolean? = false,
    @JsonProperty("firstName") var firstName: String? = null,
    @JsonProperty("lastName") var lastName: String? = null,
    @JsonProperty("middleName") var middleName: String? = null,
    @JsonProperty("gender") var gender: String? = null,
    @JsonProperty("dob") var dob: String? = null,
    @JsonProperty("sourceSystem") var sourceSystem: String? = null,
    @JsonProperty("nidaID") var nidaID: String? = null,
    @JsonProperty("registrationDate") var registrationDate: String? = null,
    @JsonProperty("emailID") var emailID: String? = null
)
