/*
 * Jackson request body for onboarding a retailer; only retailerMsisdn is required, and every other
 * field defaults to null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The getter annotations fix the exact camelCase JSON keys, so renaming a Kotlin property does not
 * change the wire format.
 */
data class OnBoardRetailerParameters(
    @get:JsonProperty("retailerMsisdn")
    val retailerMsisdn: String,
    @get:JsonProperty("isDeviceAllocated")
    val isDeviceAllocated: String? = null,
    @get:JsonProperty("retailerSignature")
    val retailerSignature: String? = null,
    @get:JsonProperty("retailerEngrafiId")
    val retailerEngrafiId: String? = null,
    @get:JsonProperty("retailerNin")
    val retailerNin: String? = null,
    @get:JsonProperty("retailerParentMsisdn")
    val retailerParentMsisdn: String? = null,
    @get:JsonProperty("retailerParentSignature")
    val retailerParentSignature: String? = null,
    @get:JsonProperty("retailerParentNin")
    val retailerParentNin: String? = null,
    @get:JsonProperty("eventType")
    val eventType: String? = null,
    @get:JsonProperty("languageId")
    val languageId: String? = null,
    @get:JsonProperty("deviceDetailsId")
    val deviceDetailsId: String? = null
) {
    /**
     * Replaces the data-class toString so no field values, such as retailerNin or the signatures,
     * appear in logs or exception messages.
     */
    override fun toString(): String =
        "JsonProperty([other sensitive data obfuscated])"
}
