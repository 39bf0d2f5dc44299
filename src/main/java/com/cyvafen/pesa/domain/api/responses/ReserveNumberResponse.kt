/*
 * Binds a number reservation reply: status, IMSI, KI, message and error fields, all read-only
 * nullable strings.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Capitalised JSON keys are bound by name; unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReserveNumberResponse(
    @JsonProperty("ErrorCode") val errorCode: String? = null,
    @JsonProperty("ErrorData") val errorData: String? = null,
    @JsonProperty("Status") val Status: String? = null,
    @JsonProperty("IMSI") val IMSI: String? = null,
    @JsonProperty("KI") val KI: String? = null,
    @JsonProperty("Message") val Message: String? = null
)
