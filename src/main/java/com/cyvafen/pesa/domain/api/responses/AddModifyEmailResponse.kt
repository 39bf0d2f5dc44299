/*
 * Holds a status and message string beside the inherited error fields. All fields default to null
 * and none is listed as required, so violatedNonNullFields is always empty.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AddModifyEmailResponse(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") val Status: String? = null,
    @JsonProperty("Message")val Message: String? = null
) : ApiResponse(errorCode, errorData)
