/*
 * Jackson reads a string record count and a list of subscriber entries from respData for a SIM
 * swap reply; unknown keys are skipped.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMapSIMSwap(
        @JsonProperty("totalNumberOfRecords")
        val totalNumberOfRecords: String? = null,
        @JsonProperty("respData")
        val respData: List<ResponseStatusSubscriberData>?
)
