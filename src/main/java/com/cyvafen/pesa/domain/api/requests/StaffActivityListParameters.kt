/*
 * Request parameters for a paged staff activity list. Every field is optional, and the paging
 * values are strings. Jackson writes the retailerMsisdn property under the agentMSISDN key.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * represent staff activity list parameters
 */
data class StaffActivityListParameters(

    @get:JsonProperty("agentMSISDN")
    val retailerMsisdn: String? = null,

    @get:JsonProperty("validationType")
    val validationType: String? = null,

    @get:JsonProperty("languageId")
    val languageId: String? = null,

    @get:JsonProperty("retailerLevel")
    val retailerLevel: String? = null,

    @get:JsonProperty("pageNumber")
    val pageNumber: String? = null,

    @get:JsonProperty("perPageCount")
    val perPageCount: String? = null

) {

    override fun toString(): String {
        // No field values are printed, so the retailer number and other parameters stay out of the
        // string.
        return "StaffActivityListParameters([other sensitive data obfuscated])"
    }
}
