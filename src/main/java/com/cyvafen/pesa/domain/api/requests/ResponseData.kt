/*
 * Holds a Jackson-bound payload of a selfcare menu list, its settings and SIM details; unknown
 * JSON keys are skipped and any missing key stays null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseData(
        @JsonProperty("agentSelfcareMenu") var listselfcareMenu: List<selfcareMenu>? = null,
        @JsonProperty("selfcareMenuSettings") var menuSettings: selfcareMenuSettings? = null,
        @JsonProperty("SIMDetails") var mResponseSimDetails: PersonalinfoData? = null
)
