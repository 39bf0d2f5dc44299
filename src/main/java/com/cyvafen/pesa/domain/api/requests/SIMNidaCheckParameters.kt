/*
 * Carries a customer MSISDN and an optional SIM-swap flag, both nullable and null by default, for
 * JSON serialization.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class SIMNidaCheckParameters (
    @get:JsonProperty("customerMsisdn") val customerMsisdn: String? = null,
    @get:JsonProperty("isSimSwapRequest") val isSimSwapRequest: Boolean? = null
)
