/*
 * Holds an entity's details as a request body in which each field is a nullable String that
 * defaults to null, so an instance can be built with only the fields a call needs and filled in
 * later through the var setters. When serialising, Jackson reads each value through its getter and
 * writes it under the key named in the annotation.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The get: target puts each JSON name on the getter, so QRCode and QRId keep their capitals rather
 * than taking Jackson's default bean name, which lowercases a leading run of capitals. Latitude
 * and longitude are Strings, so they go out as JSON strings, not numbers. Data-class equals,
 * hashCode and copy cover all twenty-one fields.
 */
data class EntityDetails (
    @get:JsonProperty("csisRepresentationType")
    var csisRepresentationType: String ? = null,
    @get:JsonProperty("entityAccountNumber")
    var entityAccountNumber: String ? = null,
    @get:JsonProperty("entityOwnerType")
    var entityOwnerType: String ? = null,
    @get:JsonProperty("entityCategory")
    var entityCategory: String ? = null,
    @get:JsonProperty("entityType")
    var entityType: String ? = null,
    @get:JsonProperty("businessCategoryCode")
    var businessCategoryCode: String ? = null,
    @get:JsonProperty("entityName")
    var entityName: String ? = null,
    @get:JsonProperty("tradedAs")
    var tradedAs: String ? = null,
    @get:JsonProperty("parentEan")
    var parentEan: String ? = null,
    @get:JsonProperty("channelId")
    var channelId: String ? = null,
    @get:JsonProperty("retailerMsisdn")
    var retailerMsisdn: String ? = null,
    @get:JsonProperty("remoteIp")
    var remoteIp: String ? = null,
    @get:JsonProperty("latitude")
    var latitude: String ? = null,
    @get:JsonProperty("longitude")
    var longitude: String ? = null,
    @get:JsonProperty("appVersion")
    var appVersion: String ? = null,
    @get:JsonProperty("entityMsisdn")
    var entityMsisdn: String ? = null,
    @get:JsonProperty("entityStatus")
    var entityStatus: String ? = null,
    @get:JsonProperty("verificationStatus")
    var verificationStatus: String ? = null,
    @get:JsonProperty("verificationStatusDescription")
    var verificationStatusDescription: String ? = null,
    @get:JsonProperty("QRCode")
    var QRCode: String ? = null,
    @get:JsonProperty("QRId")
    var QRId: String ? = null
)
