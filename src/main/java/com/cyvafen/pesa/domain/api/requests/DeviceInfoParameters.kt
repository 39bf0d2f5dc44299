/*
 * Describes a device for a request body: its identifiers, hardware, language, location, event type
 * and optional SIM groups. Jackson writes each property under the name in its @get:JsonProperty
 * annotation, so guid becomes GUID and msisdnmatch becomes MSISDNmatched.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class DeviceInfoParameters(
    @get:JsonProperty("GUID")
    val guid: String,
    @get:JsonProperty("MSISDN")
    var msisdn: String,
    @get:JsonProperty("SourceSystem")
    val sourceSystem: String,
    @get:JsonProperty("Manufacturer")
    val manufacturer: String,
    @get:JsonProperty("Model")
    val model: String,
    @get:JsonProperty("Type")
    val type: String,
    @get:JsonProperty("LanguageKey")
    val languageKey: String,
    @get:JsonProperty("AccessToken")
    val accessToken: String? = null,
    @get:JsonProperty("Latitude")
    val Latitude: String,
    @get:JsonProperty("Longitude")
    val Longitude: String,
    @get:JsonProperty("EventType")
    val EventType: String,
    @get:JsonProperty("MSISDNmatched")
    val msisdnmatch: Boolean,

    @get:JsonProperty("MobileOS")
    val MobileOS: String? = null,
    @get:JsonProperty("MobileOsVersion")
    val MobileOsVersion: String? = null,
    @get:JsonProperty("AppVersion")
    val AppVersion: String? = null,
    @get:JsonProperty("DeviceInfo")
    val DeviceInfo: List<SIMDetailsGroup>? = null


) {
    /**
     * Prints only the location, event, source, hardware, type and language fields. It leaves out
     * guid, msisdn, msisdnmatch and the OS, app and DeviceInfo fields. accessToken goes through
     * truncateToken only when it is non-null, so a missing token prints as null.
     */
    override fun toString(): String {
        return "DeviceInfoParameters(" +
                "Latitude='$Latitude'," +
                "Longitude='$Longitude'," +
                "EventType='$EventType'," +
                "sourceSystem='$sourceSystem'," +
                " manufacturer='$manufacturer'," +
                " model='$model'" +
                ", type='$type', languageKey='$languageKey', accessToken=${accessToken?.truncateToken()}, [other sensitive data obfuscated]" +
                ")"
    }
}
