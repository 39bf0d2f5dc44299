/*
 * Holds registration details from JSON with the same keys as RegistrationDTO except companyName,
 * and every parameter defaults to null so any subset can be given.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RegistrationDTOConfirmMSISDN(
    @JsonProperty("description") var description: String? = null,
    @JsonProperty("finalStatus") val finalStatus: String? = null,
    @JsonProperty("customerMsisdn") val customerMsisdn: String? = null,
    @JsonProperty("ProofDocType") val proofDocType: String? = null,
    @JsonProperty("ProofNumber") val proofNumber: String? = null,
    @JsonProperty("msisdn") val msisdn: String? = null,
    @JsonProperty("verificationMode") val verificationMode: String? = null,
    @JsonProperty("changeDate") val changeDate: String? = null,
    @JsonProperty("createDate") val createDate: String? = null,
    @JsonProperty("registrationType") val registrationType: String? = null,
    @JsonProperty("representationType") val representationType: String? = null,
    @JsonProperty("subscriberLineType") val subscriberLineType: String? = null,
)
