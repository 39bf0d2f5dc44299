/*
 * Holds the body of an update request, which Jackson writes under the capitalized JSON keys named
 * in each getter annotation.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class UpdateQREANParameters(
    @get:JsonProperty("Remarks") val Remarks: String,
    @get:JsonProperty("Status") val Status: String? = null,
    @get:JsonProperty("Ean") val EAN: String? = null,
    @get:JsonProperty("EntityContactDetails") var EntityContactDetails: List<EntityContactDetails>? = null
)
