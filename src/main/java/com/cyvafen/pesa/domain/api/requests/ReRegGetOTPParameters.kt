/*
 * Holds a set of optional string fields for a request, which Jackson writes as JSON under the key
 * named on each property's getter.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class ReRegGetOTPParameters(
    @get:JsonProperty("retailerMsisdn") val retailerMsisdn: String? = null,
    @get:JsonProperty("validationFor") val validationFor: String? = null,
    @get:JsonProperty("languageId") val languageId: String? = null,
    @get:JsonProperty("customerMsisdn") val customerMsisdn: String? = null,
    @get:JsonProperty("idProofNumber") val idProofNumber: String? = null,
    @get:JsonProperty("channelId") val channelId: String? = null,
    @get:JsonProperty("accessToken") val accessToken: String? = null,
    @get:JsonProperty("otp") val otp: String? = null
)
