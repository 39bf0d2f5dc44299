/*
 * Pairs a required action with an entity account number, serialized under matching JSON keys.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class GetEntityDetailsParameters(
    @get:JsonProperty("action")
    val action: String,
    @get:JsonProperty("entityAccountNumber")
    val entityAccountNumber: String
)
