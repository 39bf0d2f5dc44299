/*
 * Reads the "IPOMenu" array using the same selfcareMenu item type as ResponseData; null when
 * missing.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseIPOData(
        @JsonProperty("IPOMenu") var listIPOMenu: List<selfcareMenu>? = null

)
