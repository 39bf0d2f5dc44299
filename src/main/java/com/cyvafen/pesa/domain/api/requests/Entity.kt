/*
 * Wraps one MSISDN as a JSON object for the TigoEntities list.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class Entity(
    @get:JsonProperty("MSISDN")
    val msisdn: String
)
