/*
 * Wraps a report reply: error fields and message around a ReportResponseData payload.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The capitalised JSON keys are named explicitly; Response binds to mResponse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReportResponse(
    @JsonProperty("ErrorCode") var errorCode: String? = null,
    @JsonProperty("ErrorData") var errorData: String? = null,
    @JsonProperty("Message") var Message: String? = null,
    @JsonProperty("Response") var mResponse: ReportResponseData? = null
)
