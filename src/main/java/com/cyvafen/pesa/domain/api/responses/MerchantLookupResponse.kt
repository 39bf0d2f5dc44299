/*
 * Parses a merchant lookup result. The error fields go to ApiResponse, and the merchant name and
 * location are kept here.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MerchantLookupResponse(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("MerchantName")
    val merchantName: String?,
    @JsonProperty("Location")
    val location: String?
) : ApiResponse(errorCode, errorData) {

    /**
     * Adds both merchant fields to the superclass map. Map plus keeps the later pair for a
     * repeated key, so these entries replace any same-named ones from super.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> {
        return super.getExpectedNonNullFields() +
            ("merchantName" to merchantName) +
            ("location" to location)
    }
}
