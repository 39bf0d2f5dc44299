/*
 * Holds one SIM and device record: subscriber and line IDs, IMEI, SIM and network operators, and
 * ICCID, each optional, mutable and mapped to a PascalCase JSON key.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * With every property defaulting to null, a no-argument constructor exists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SIMDetailsGroup(
    @get:JsonProperty("SubscriberID")
    var subscriberID: String? = null,
    @get:JsonProperty("LineID")
    var lineID: String? = null,
    @get:JsonProperty("IMEI")
    var IMEI: String? = null,
    @get:JsonProperty("SIMOperator")
    var SIMOperator: String? = null,
    @get:JsonProperty("NetworkOperator")
    var networkOperator: String? = null,
    @get:JsonProperty("ICCID")
    var ICCID: String? = null
)
