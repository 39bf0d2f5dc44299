/*
 * Describes the options for a request that lists MSISDNs; Jackson serializes each property through
 * its getter under the JSON key shown, and every property is nullable.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * companyName alone has no default, so each caller must pass it, even as null.
 */
data class ListOfMSISDNParameters(
    @get:JsonProperty("isTemporaryDetails") val isTemporaryDetails: Boolean? = null,
    @get:JsonProperty("isLegacyData") val isLegacyData: Boolean? = null,
    @get:JsonProperty("idProofNumber") val idProofNumber: String? = null,
    @get:JsonProperty("retailerId") val retailerId: Int? = 0,
    @get:JsonProperty("perPageCount") val perPageCount: Int? = 0,
    @get:JsonProperty("pageNo") val pageNo: Int? = 0,
    @get:JsonProperty("isMobileRequest") val isMobileRequest: Boolean? = true,
    @get:JsonProperty("customerMsisdn") val customerMsisdn: String? = null,
    @get:JsonProperty("isCorporateRequest") val isCorporateRequest: Boolean? = false,
    @get:JsonProperty("companyName") val companyName: String?,
)
