/*
 * Holds optional retailer name, retailer MSISDN, channel, NIN and customer MSISDN values,
 * serialized by Jackson through getters under exactly the keys shown.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class AutoBarMSISDNParameters(
    @get:JsonProperty("retailerName") val retailerName: String? = null,
    @get:JsonProperty("retailerMsisdn") val retailerMsisdn: String? = null,
    @get:JsonProperty("channelId") val channelId: String? = null,
    @get:JsonProperty("NIN") val NIN: String? = null,
    @get:JsonProperty("customerMsisdn") val customerMsisdn: String? = null
)
