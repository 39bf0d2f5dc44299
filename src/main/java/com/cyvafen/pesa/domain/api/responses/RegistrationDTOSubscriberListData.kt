/*
 * Holds the smallest set of registration details read from JSON, without ProofDocType,
 * registrationType, representationType, subscriberLineType or companyName, and every value
 * defaults to null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RegistrationDTOSubscriberListData(
    @JsonProperty("description") var description: String? = null,
    @JsonProperty("finalStatus") val finalStatus: String? = null,
    @JsonProperty("customerMsisdn") val customerMsisdn: String? = null,
    @JsonProperty("ProofNumber") val proofNumber: String? = null,
    @JsonProperty("msisdn") val msisdn: String? = null,
    @JsonProperty("verificationMode") val verificationMode: String? = null,
    @JsonProperty("changeDate") val changeDate: String? = null,
    @JsonProperty("createDate") val createDate: String? = null,
)
