/*
 * Optional fields for a subscriber list request, each null by default and written by Jackson under
 * its getter's key. The page number and the per-page count are carried as strings.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class SubscriberListParameters(
    @get:JsonProperty("isTemporaryDetails") val isTemporaryDetails: Boolean? = null,
    @get:JsonProperty("isLegacyData") val isLegacyData: Boolean? = null,
    @get:JsonProperty("retailerMsisdn") val retailerMsisdn: String? = null,
    @get:JsonProperty("pageNumber") val pageNumber: String? = null,
    @get:JsonProperty("perPageCount") val perPageCount: String? = null,
    @get:JsonProperty("searchChannelType") val searchChannelType: String? = null,
    @get:JsonProperty("operationType") val operationType: String? = null
) {
    /**
     * Returns fixed text with no field values, so the retailer MSISDN and the paging values never
     * reach logs.
     */
    override fun toString(): String {
        return "RegistrationVerifyRequestParameters([other sensitive data obfuscated])"
    }
}
