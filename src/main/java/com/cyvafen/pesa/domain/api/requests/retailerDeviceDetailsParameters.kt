/*
 * Holds the device, subscriber, location and app details of a retailer request for Jackson to
 * serialize. The annotations sit on the getters, so each value is written under the JSON key named
 * there. Every field is a nullable string defaulting to null, so callers pass only what they have
 * by named arguments.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * As a data class it still gets generated equals, hashCode, copy and componentN over all fields;
 * only toString is replaced.
 */
data class retailerDeviceDetailsParameters(
    @get:JsonProperty("guid")
    val guid: String? = null,
    @get:JsonProperty("msisdn")
    val msisdn: String? = null,
    @get:JsonProperty("nin")
    val nin: String? = null,
    @get:JsonProperty("sourceSystem")
    val sourceSystem: String? = null,
    @get:JsonProperty("manufacturer")
    val manufacturer: String? = null,
    @get:JsonProperty("model")
    val model: String? = null,
    @get:JsonProperty("type")
    val type: String? = null,
    @get:JsonProperty("imei")
    val imei: String? = null,
    @get:JsonProperty("deviceSerialNumber")
    val deviceSerialNumber: String? = null,
    @get:JsonProperty("imsi")
    val imsi: String? = null,
    @get:JsonProperty("eventType")
    val eventType: String? = null,
    @get:JsonProperty("allocatedMsisdn")
    val allocatedMsisdn: String? = null,
    @get:JsonProperty("allocatedNin")
    val allocatedNin: String? = null,
    @get:JsonProperty("allocatedDeviceManufacturer")
    val allocatedDeviceManufacturer: String? = null,
    @get:JsonProperty("allocatedDeviceSerialNumber")
    val allocatedDeviceSerialNumber: String? = null,
    @get:JsonProperty("longitude")
    val longitude: String? = null,
    @get:JsonProperty("latitude")
    val latitude: String? = null,
    @get:JsonProperty("mobileOS")
    val mobileOS: String? = null,
    @get:JsonProperty("mobileOsVersion")
    val mobileOsVersion: String? = null,
    @get:JsonProperty("appVersion")
    val appVersion: String? = null,
    @get:JsonProperty("networkOperator")
    val networkOperator: String? = null,
    @get:JsonProperty("simOperator")
    val simOperator: String? = null,
    @get:JsonProperty("ward")
    val ward: String? = null,
    @get:JsonProperty("district")
    val district: String? = null,
    @get:JsonProperty("region")
    val region: String? = null,
    @get:JsonProperty("village")
    val village: String? = null,
    @get:JsonProperty("languageId")
    val languageId: String? = null,
    @get:JsonProperty("wifiName")
    val wifiName: String? = null
) {
    // Returns one constant string whatever the fields hold, so string templates and logging never
    // print values such as msisdn, nin, imei or coordinates, which the generated toString would
    // list.
    override fun toString(): String {
        return "JsonProperty([other sensitive data obfuscated])"
    }
}
