/*
 * Holds a resource MSISDN and resource type, which Jackson serializes as ResourceMSISDN and
 * ResourceType.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class ReportsRequestParameters (
    @get:JsonProperty("ResourceMSISDN")
    val MSISDN: String,

    @get:JsonProperty("ResourceType")
    val ResourceType: String
) {
    /**
     * Both values are printed in full, with no masking.
     */
    override fun toString(): String {
        return "ReportsRequestParameters(" +
                "MSISDN=$MSISDN, " +
                "ResourceType=$ResourceType)"
    }
}
