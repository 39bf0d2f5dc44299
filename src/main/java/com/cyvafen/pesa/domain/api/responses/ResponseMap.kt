/*
 * Jackson reads a record count, held as a string, and a list of subscriber entries from respData;
 * unknown keys are skipped.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMap(
        @JsonProperty("totalNumberOfRecords")
        val totalNumberOfRecords: String? = null,
        @JsonProperty("respData")
        val respData: List<ResponseStatusSubscriberData>?
)
