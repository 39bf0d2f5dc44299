/*
 * Holds a status, a message and a saved row count beside the inherited error fields. savedRowCount
 * falls back to 0 when the key is absent, and no field is required.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AppLogResponse(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") val Status: String? = null,
    @JsonProperty("Message") val Message: String? = null,
    @JsonProperty("SavedRowCount") val savedRowCount: Int = 0
) : ApiResponse(errorCode, errorData)
