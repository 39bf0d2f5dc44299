/*
 * Jackson reads agent screen labels and agent dynamic error entries into two nullable lists; as a
 * data class it also gets equals, hashCode and copy.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseLabelData(
        @JsonProperty("agentScreenLabels")
        var agentScreenLabels: List<ResponseStatusAgentLabelData>? = null,

        @JsonProperty("agentDynamicErrors")
        var agentDynamicErrors: List<ResponseStatusAgentErrorData>? = null

)
