/*
 * Holds one officer entry from a JSON payload, mapping each camelCase key to a mutable nullable
 * property; Jackson skips unknown keys, and a missing key leaves its property null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class EntityOfficerListDetails(
    @JsonProperty("officerType") var officerType: String? = null,
    @JsonProperty("officerIdNumber") var officerIdNumber: String? = null,
    @JsonProperty("officerFirstName") var officerFirstName: String? = null,
    @JsonProperty("officerMiddleName") var officerMiddleName: String? = null,
    @JsonProperty("officerLastName") var officerLastName: String? = null
)
