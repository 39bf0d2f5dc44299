/*
 * Parses a reply carrying Status and Message beside the error fields, with no overrides, so the
 * expected fields and toString come unchanged from ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class BarSubscriberResponse(
        @JsonProperty("ErrorCode")
        errorCode: String? = null,

        @JsonProperty("ErrorData")
        errorData: String? = null,

        @JsonProperty("Status")
        val Status: String? = null,

        @JsonProperty("Message")
        val Message: String? = null

) : ApiResponse(errorCode, errorData)
