/*
 * Maps the "eStatementMenu" JSON array to eStatementData items, left null if absent; unrecognised
 * keys are dropped.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseDataeStatement(
        @JsonProperty("eStatementMenu") val listeStatementMenu: List<eStatementData>? = null
)
