/*
 * Jackson reads a string record count and a list of RegistrationNidaDetails from respData; both
 * are nullable and default to null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMapNIDaDetails(
        @JsonProperty("totalNumberOfRecords")
        val totalNumberOfRecords: String? = null,
        @JsonProperty("respData")
        val respData: List<RegistrationNidaDetails>? = null


)
