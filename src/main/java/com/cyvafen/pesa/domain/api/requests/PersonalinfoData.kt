package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown response fields are skipped rather than failing parsing. The wire key
 * "Registration_Status" binds to KYCRegisterStatus, distinct from "RegisterStatus". RegisterIcon
 * and registered default to false, but their types still allow null, so readers must treat null as
 * a possible value. Every field is mutable after parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PersonalinfoData(
        @JsonProperty("MSISDN") var MSISDN: String? = null,
        @JsonProperty("FirstName") var firstName: String? = null,
        @JsonProperty("LastName") var lastName: String? = null,
        @JsonProperty("FullName") var FullName: String? = null,
        @JsonProperty("GENDER") var gender: String? = null,
        @JsonProperty("DOB") var DOB: String? = null,
        @JsonProperty("RegisterDate") var registerDate: String? = null,
        @JsonProperty("RegisterStatus") var registerStatus: String? = null,
        @JsonProperty("Registration_Status") var KYCRegisterStatus: String? = null,
        @JsonProperty("CustomerType") var CustomerType: String? = null,
        @JsonProperty("EMAIL") var EMAIL: String? = null,
        @JsonProperty("PUK") var PUK: String? = null,
        @JsonProperty("RegisterIcon") var RegisterIcon: Boolean? = false,

        @JsonProperty("Address") var address: String? = null,
        @JsonProperty("City") var city: String? = null,
        @JsonProperty("District") var district: String? = null,
        @JsonProperty("Region") var region: String? = null,
        @JsonProperty("Nationality") var nationality: String? = null,
        @JsonProperty("Country") var country: String? = null,
        @JsonProperty("Alternate_No") var Alternate_No: String? = null,
        @JsonProperty("Proof_Type") var Proof_Type: String? = null,
        @JsonProperty("CSD_Number") var CSD_Number: String? = null,
        @JsonProperty("IPOSharePrice") var IPOSharePrice: String? = null,
        @JsonProperty("Proof_No") var Proof_No: String? = null,
        @JsonProperty("Registered") var registered: Boolean? = false
)
