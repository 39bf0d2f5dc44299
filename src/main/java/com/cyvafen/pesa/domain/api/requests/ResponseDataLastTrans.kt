/*
 * Maps the "transaction" JSON array to lastTransData items, null when the key is absent; other
 * keys are ignored.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseDataLastTrans (
        @JsonProperty("transaction") val transaction: List<lastTransData>? = null
)
