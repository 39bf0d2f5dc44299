/*
 * Carries screen label content from the JSON key Response in the reponse property, and passes
 * ErrorCode and ErrorData up to ApiResponse, with no success flags of its own.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusAgentLabel(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Response") var reponse: ResponseLabelData? = null
) : ApiResponse(errorCode, errorData) {


}
