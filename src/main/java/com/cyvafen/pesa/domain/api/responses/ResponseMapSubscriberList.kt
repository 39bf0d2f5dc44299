/*
 * Jackson reads a string record count and a list of ResponseStatusSubscriberListData entries from
 * respData; unknown keys in the reply are skipped.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMapSubscriberList(
        @JsonProperty("totalNumberOfRecords")
        val totalNumberOfRecords: String? = null,
        @JsonProperty("respData")
        val respData: List<ResponseStatusSubscriberListData>?
)
