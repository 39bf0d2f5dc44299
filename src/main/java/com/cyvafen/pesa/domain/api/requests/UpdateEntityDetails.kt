/*
 * Carries a nullable entity account number and channel id, written by Jackson under matching JSON
 * keys.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class UpdateEntityDetails(
    @get:JsonProperty("entityAccountNumber")
    var entityAccountNumber: String? = null,
    @get:JsonProperty("channelId")
    var channelId: String? = null,
)
