/*
 * Holds one address record as optional strings mapped to JSON keys of the same names. Every
 * property defaults to null, so the class can be built empty and filled later through its setters.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JsonProperty annotations sit on the getters, so the getters supply the JSON names. Equality,
 * hashing and copy cover all eleven properties, nulls included.
 */
data class EntityAddressDetails(
    @get:JsonProperty("addressType")
    var addressType: String? = null,
    @get:JsonProperty("region")
    var region: String? = null,
    @get:JsonProperty("district")
    var district: String? = null,
    @get:JsonProperty("ward")
    var ward: String? = null,
    @get:JsonProperty("streetNoPlotNo")
    var streetNoPlotNo: String? = null,
    @get:JsonProperty("tzaPostalCode")
    var tzaPostalCode: String? = null,
    @get:JsonProperty("businessPhoneNo")
    var businessPhoneNo: String? = null,
    @get:JsonProperty("altBusinessPhoneNo")
    var altBusinessPhoneNo: String? = null,
    @get:JsonProperty("verificationStatus")
    var verificationStatus: String? = null,
    @get:JsonProperty("status")
    var status: String? = null,
    @get:JsonProperty("statusDescription")
    var statusDescription: String? = null,
)
