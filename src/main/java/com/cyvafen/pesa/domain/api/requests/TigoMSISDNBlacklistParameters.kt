/*
 * Request body with one optional customer MSISDN, null by default.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class TigoMSISDNBlacklistParameters(
        @get:JsonProperty("customerMsisdn") val customerMsisdn: String? = null
) {
    /**
     * Prints the MSISDN in full.
     */
    override fun toString() = "TigoMSISDNBlacklistParameters(customerMsisdn=$customerMsisdn)"
}
