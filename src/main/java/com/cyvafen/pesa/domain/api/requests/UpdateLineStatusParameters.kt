/*
 * Groups the fields of one line-status update, each sent to Jackson through its getter under a
 * JSON key equal to the property name. Every field defaults to null, so callers set only what
 * applies.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The nine properties from msisdn to csisRegistrationType are val and fixed at construction. The
 * properties from appVersion to relationship are var, so they can be filled in or changed after
 * the object is built.
 */
data class UpdateLineStatusParameters(
    @get:JsonProperty("msisdn")
    val msisdn: String? = null,
    @get:JsonProperty("idProofNumber")
    val idProofNumber: String? = null,
    @get:JsonProperty("isPrimary")
    val isPrimary: Boolean? = null,
    @get:JsonProperty("reasonCode")
    val reasonCode: String? = null,
    @get:JsonProperty("nidaVerifiedId")
    val nidaVerifiedId: String? = null,
    @get:JsonProperty("retailerMsisdn")
    val retailerMsisdn: String? = null,
    @get:JsonProperty("representationType")
    val representationType: String? = null,
    @get:JsonProperty("channelId")
    val channelId: String? = null,
    @get:JsonProperty("csisRegistrationType")
    val csisRegistrationType: String? = null,
    @get:JsonProperty("appVersion")
    var appVersion: String? = null,
    @get:JsonProperty("remoteIp")
    var remoteIp: String? = null,
    @get:JsonProperty("latitude")
    var latitude: String? = null,
    @get:JsonProperty("longitude")
    var longitude: String? = null,
    @get:JsonProperty("idProofType")
    var idProofType: String? = null,
    @get:JsonProperty("action")
    var action: String? = null,
    @get:JsonProperty("numbersList")
    var numbersList: List<String>? = null,
    @get:JsonProperty("relationship")
    var relationship: String? = null,
)
