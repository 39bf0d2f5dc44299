/*
 * Binds an entity creation reply: status code and message template.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ErrorCode and ErrorData are not stored here but passed to the ApiResponse constructor.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseCreateEntityDetails(
    @JsonProperty("statusCode") val statusCode: String? = null,
    @JsonProperty("messageTemplate") val messageTemplate: String? = null,
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null
) : ApiResponse(
    errorCode,
    errorData
)
