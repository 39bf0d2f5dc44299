/*
 * Binds identity data from JSON: name parts, dob, gender and a residence address broken into
 * region, city, district, ward, village, street, house number and postal fields, all read-only
 * nullable strings.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored and absent ones stay null; the JSON key residentHouseNmber is matched
 * exactly as spelled.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class RegistrationNidaDetails(
    @JsonProperty("firstName") val firstName: String? = null,
    @JsonProperty("middleName") val middleName: String? = null,
    @JsonProperty("lastName") val lastName: String? = null,
    @JsonProperty("dob") val dob: String? = null,
    @JsonProperty("gender") val gender: String? = null,
    @JsonProperty("city") val city: String? = null,
    @JsonProperty("district") val district: String? = null,
    @JsonProperty("residentWard") val residentWard: String? = null,
    @JsonProperty("residentVillage") val residentVillage: String? = null,
    @JsonProperty("residentStreet") val residentStreet: String? = null,
    @JsonProperty("residentHouseNmber") val residentHouseNmber: String? = null,
    @JsonProperty("residentPostalAddr") val residentPostalAddr: String? = null,
    @JsonProperty("region") val region: String? = null,
    @JsonProperty("residentPostCode") val residentPostCode: String? = null
)
