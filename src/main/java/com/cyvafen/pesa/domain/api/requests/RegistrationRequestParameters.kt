/*
 * Holds the fields of a registration request, which Jackson serializes under the key names set on
 * each getter. It also replaces the generated toString, so that some fields never appear when the
 * object is printed.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class RegistrationRequestParameters(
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
    @get:JsonProperty("IMEI")
    val IMEI: String,
    @get:JsonProperty("Latitude")
    val Latitude: String,
    @get:JsonProperty("Longitude")
    val Longitude: String,
    @get:JsonProperty("EventType")
    val EventType: String,
    @get:JsonProperty("SubscriberID")
    val subscriberID: String,
    @get:JsonProperty("LineID")
    val lineID: String,
    @get:JsonProperty("SIMOperator")
    val SIMOperator: String,
    @get:JsonProperty("NetworkOperator")
    val networkOperator: String,
    @get:JsonProperty("ICCID")
    val ICCID: String,
    @get:JsonProperty("MobileOS")
    val MobileOS: String? = null,
    @get:JsonProperty("MobileOsVersion")
    val MobileOsVersion: String? = null,
    @get:JsonProperty("AppVersion")
    val appVersion: String? = null
) {
    /**
     * Overrides the data-class toString, which would print every property. guid and msisdn are
     * left out, and accessToken goes through truncateToken, printing as null when it is absent.
     * The other fields print as raw values, and a null MobileOS shows as 'null' inside quotes.
     */
    override fun toString(): String =
        "RegistrationRequestParameters(MobileOS='$MobileOS',MobileOsVersion='$MobileOsVersion',appVersion='$appVersion'," +
                "IMEI='$IMEI',Latitude='$Latitude',Longitude='$Longitude',EventType='$EventType',subscriberID='$subscriberID'," +
                "LineID='$lineID',SIMOperator='$SIMOperator',networkOperator='$networkOperator',ICCID='$ICCID'," +
                "sourceSystem='${this.sourceSystem}', manufacturer='${this.manufacturer}', model='${this.model}', " +
                "type='${this.type}', languageKey='${this.languageKey}', " +
                "accessToken=${this.accessToken?.truncateToken()}, [other sensitive data obfuscated])"
}
