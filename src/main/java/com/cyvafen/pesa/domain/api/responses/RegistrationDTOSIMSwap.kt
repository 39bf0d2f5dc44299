/*
 * Holds registration details from JSON with a subset of RegistrationDTO's keys, lacking
 * representationType, subscriberLineType and companyName, with every value defaulting to null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RegistrationDTOSIMSwap(
    @JsonProperty("description") var description: String? = null,
    @JsonProperty("finalStatus") val finalStatus: String? = null,
    @JsonProperty("customerMsisdn") val customerMsisdn: String? = null,
    @JsonProperty("msisdn") val msisdn: String? = null,
    @JsonProperty("verificationMode") val verificationMode: String? = null,
    @JsonProperty("changeDate") val changeDate: String? = null,
    @JsonProperty("createDate") val createDate: String? = null,
    @JsonProperty("ProofDocType") val proofDocType: String? = null,
    @JsonProperty("ProofNumber") val proofNumber: String? = null,
    @JsonProperty("registrationType") val registrationType: String? = null,
)
