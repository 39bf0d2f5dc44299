/*
 * Holds registration details read from JSON, where unknown keys are skipped and each field is
 * bound to the exact key named in its annotation.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RegistrationDTO(
    @JsonProperty("description") var description: String? = null,
    @JsonProperty("finalStatus") val finalStatus: String? = null,
    @JsonProperty("customerMsisdn") val customerMsisdn: String? = null,
    @JsonProperty("ProofDocType") val proofDocType: String? = null,
    @JsonProperty("ProofNumber") val proofNumber: String? = null,
    @JsonProperty("msisdn") val msisdn: String? = null,
    @JsonProperty("verificationMode") val verificationMode: String? = null,
    @JsonProperty("changeDate") val changeDate: String? = null,
    @JsonProperty("createDate") val createDate: String? = null,
    @JsonProperty("registrationType") val registrationType: String?,
    @JsonProperty("representationType") val representationType: String?,
    @JsonProperty("subscriberLineType") val subscriberLineType: String?,
    @JsonProperty("companyName") val companyName: String?,
)
