/*
 * Holds the nested payload of an auth ID reply: retailer company details and registration details,
 * each null when its key is absent.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusAuthIDData (
        @JsonProperty("retailerCompanyDetails") var retailerCompanyDetails: RetailerCompanyDetails? = null,
        @JsonProperty("registrationDetails")	var registrationDetails: RegistrationDetails? = null
        ) {

}
