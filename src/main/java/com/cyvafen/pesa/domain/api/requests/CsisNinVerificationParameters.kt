/*
 * Carries the request fields as nullable strings that Jackson writes through the annotated
 * getters, so each JSON key is exactly the name given in its JsonProperty, including the uppercase
 * "NIN".
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field defaults to null, so callers can set only what they have; remoteIp, latitude,
 * longitude and appVersion are var and can be filled in after construction.
 */
data class CsisNinVerificationParameters(
    @get:JsonProperty("customerMsisdn")
    val customerMsisdn: String? = null,
    @get:JsonProperty("NIN")
    val NIN: String? = null,
    @get:JsonProperty("channelId")
    val channelId: String? = null,
    @get:JsonProperty("retailerMsisdn")
    val retailerMsisdn: String? = null,
    @get:JsonProperty("representationType")
    val representationType: String? = null,
    @get:JsonProperty("reasonCode")
    val reasonCode: String? = null,
    @get:JsonProperty("iccid")
    val iccid: String? = null,
    @get:JsonProperty("csisRegistrationType")
    val csisRegistrationType: String? = null,
    @get:JsonProperty("createdBy")
    val createdBy: String? = null,
    @get:JsonProperty("masterIdProofType")
    val masterIdProofType: String? = null,
    @get:JsonProperty("remoteIp")
    var remoteIp: String? = null,
    @get:JsonProperty("latitude")
    var latitude: String? = null,
    @get:JsonProperty("longitude")
    var longitude: String? = null,
    @get:JsonProperty("appVersion")
    var appVersion: String? = null
)
