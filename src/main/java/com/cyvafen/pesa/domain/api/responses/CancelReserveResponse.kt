/*
 * Maps a JSON reply's ErrorCode, ErrorData, Status and Message onto nullable fields, each null
 * when its key is missing, and skips unknown keys.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CancelReserveResponse(
    @JsonProperty("ErrorCode") val errorCode: String? = null,
    @JsonProperty("ErrorData") val errorData: String? = null,
    @JsonProperty("Status") val status: String? = null,
    @JsonProperty("Message") val message: String? = null
)
