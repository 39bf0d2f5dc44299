/*
 * Holds the JSON request body for linking a QR code to an entity, with Jackson writing each
 * property under the exact key named in its getter annotation, so the wire names, with their mixed
 * casing, stay independent of the Kotlin property names.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only sessionToken is required; every other field defaults to null and, except QRId, is a var
 * that can be filled in after construction, and null fields are written as JSON null unless the
 * ObjectMapper is set to skip nulls.
 */
data class LinkQREANParameters(
        @get:JsonProperty("SessionToken")
        val sessionToken: String,
        @get:JsonProperty("QRType")
        var QRType: String? = null,
        @get:JsonProperty("QRId")
        val QRId: String? = null,
        @get:JsonProperty("EntityCategory")
        var entityCategory: String? = null,
        @get:JsonProperty("EntityType")
        var entityType: String? = null,
        @get:JsonProperty("EntityName")
        var entityName: String? = null,
        @get:JsonProperty("TradedAs")
        var tradedAs: String? = null,
        @get:JsonProperty("EntityMSISDN")
        var EntityMSISDN: String? = null,
        @get:JsonProperty("ParentEAN")
        var ParentEAN: String? = null,
        @get:JsonProperty("NIN")
        var NIN: String? = null,
        @get:JsonProperty("Region")
        var region: String? = null,
        @get:JsonProperty("District")
        var district: String? = null,
        @get:JsonProperty("Ward")
        var ward: String? = null,
        @get:JsonProperty("StreetNoAndPlotNo")
        var StreetNoAndPlotNo: String? = null,
        @get:JsonProperty("TanzanianPostalCode")
        var TanzanianPostalCode: String? = null,
        @get:JsonProperty("CountryCode")
        var countryCode: String? = null,
        @get:JsonProperty("channelType")
        var channelType: String? = null,
        @get:JsonProperty("retailerMsisdn")
        var retailerMsisdn: String? = null,
        @get:JsonProperty("remoteIp")
        var remoteIp: String? = null,
        @get:JsonProperty("latitude")
        var latitude: String? = null,
        @get:JsonProperty("longitude")
        var longitude: String? = null,
        @get:JsonProperty("appVersion")
        var appVersion: String? = null,
        @get:JsonProperty("EntityOwnerType")
        var entityOwnerType: String? = null
)
