/*
 * Holds the fields of a SIM swap request as an immutable value that Jackson serializes under the
 * keys named in the getter annotations. Only CUSTOMER_MSISDN, ICCID, SIMSWAP_REASON and CHANNEL_ID
 * must be given; every other field defaults to null. Printing an instance shows no field value.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class SIMSwapParamters(
    @get:JsonProperty("CUSTOMER_MSISDN")
    val CUSTOMER_MSISDN: String,

    @get:JsonProperty("FREELANCER_MSISDN")
    val FREELANCER_MSISDN: String? = null,

    @get:JsonProperty("ICCID")
    val ICCID: String,

    @get:JsonProperty("SIMSWAP_REASON")
    val SIMSWAP_REASON: String,

    @get:JsonProperty("POLICE_ERV_NUMBER")
    val POLICE_ERV_NUMBER: String? = null,

    @get:JsonProperty("CHANNEL_ID")
    val CHANNEL_ID: String,

    @get:JsonProperty("LANGUAGE_ID")
    val LANGUAGE_ID: String? = null,

    @get:JsonProperty("id")
    val id: String? = null,

    @get:JsonProperty("POLICE_REFERENCE_NUMBER")
    val POLICE_REFERENCE_NUMBER: String? = null,

    @get:JsonProperty("CUSTOMER_TYPE")
    val CUSTOMER_TYPE: String? = null,

    @get:JsonProperty("POLICE_REPORT")
    val POLICE_REPORT: String? = null,

    @get:JsonProperty("RB_NUMBER")
    val RB_NUMBER: String? = null,

    @get:JsonProperty("CONTROL_NUMBER")
    val CONTROL_NUMBER: String? = null,

    @get:JsonProperty("LOSS_LOCATION")
    val LOSS_LOCATION: String? = null,

    @get:JsonProperty("LOSS_REGION")
    val LOSS_REGION: String? = null,

    @get:JsonProperty("DATE_OF_LOSS")
    val DATE_OF_LOSS: String? = null,

    @get:JsonProperty("remoteIP")
    val remoteIP: String? = null,

    @get:JsonProperty("longitude")
    val longitude: String? = null,

    @get:JsonProperty("latitude")
    val latitude: String? = null,

    @get:JsonProperty("IMEI")
    val IMEI: String? = null,

    @get:JsonProperty("L1_APPROVAL_REJECT_STATUS")
    val L1_APPROVAL_REJECT_STATUS: String? = null,

    @get:JsonProperty("L1_REJECT_REASON")
    val L1_REJECT_REASON: String? = null,

    @get:JsonProperty("REPRESENTATION_TYPE")
    val REPRESENTATION_TYPE: String? = null
) {
    // Replaces the generated data-class toString, which would list every property; equals,
    // hashCode and copy still cover all fields.
    override fun toString(): String {
        return "SIMSwapParamters([other sensitive data obfuscated])"
    }
}
