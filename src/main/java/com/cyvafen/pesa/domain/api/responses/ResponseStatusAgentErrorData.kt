/*
 * Holds one error entry: a code plus messages keyed ErrorMessageEN and ErrorMessageSW. All three
 * fields are mutable and may be null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusAgentErrorData(
    @JsonProperty("ErrorCode") var errorCodes: String?=null,
    @JsonProperty("ErrorMessageEN") var errorMessageEN: String?=null,
    @JsonProperty("ErrorMessageSW") var errorMessageSW: String?=null
) {

}
