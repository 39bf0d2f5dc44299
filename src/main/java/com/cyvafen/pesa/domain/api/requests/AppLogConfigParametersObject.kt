/*
 * Holds one app event log record as flat optional text fields (agent and subscriber identity,
 * screen and action, location, device, network, app, OS, time and session) for Jackson to write as
 * a JSON object. Every property is a mutable var defaulting to null, so callers may build it empty
 * and fill fields later. Nothing here checks or converts values, so coordinates and timestamps
 * keep the caller's string form.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class AppLogConfigParametersObject(
    @get:JsonProperty("GUID") var GUID: String? = null,
    @get:JsonProperty("AgentMsisdn") var agentMsisdn: String? = null,
    @get:JsonProperty("SubscriberMsisdn") var subscriberMsisdn: String? = null,
    @get:JsonProperty("AgentNidaId") var agentNidaId: String? = null,
    @get:JsonProperty("SubscriberNidaId") var subscriberNidaId: String? = null,
    @get:JsonProperty("AgentStaffMsisdn") var agentStaffMsisdn: String? = null,
    @get:JsonProperty("AgentStaffNidaId") var agentStaffNidaId: String? = null,
    @get:JsonProperty("Language") var language: String? = null,
    @get:JsonProperty("ScreenName") var screenName: String? = null,
    @get:JsonProperty("EventType") var EventType: String? = null,
    @get:JsonProperty("ActionType") var actionType: String? = null,
    @get:JsonProperty("Latitude") var Latitude: String? = null,
    @get:JsonProperty("Longitude") var Longitude: String? = null,
    @get:JsonProperty("IPAddress") var IPAddress: String? = null,
    @get:JsonProperty("Region") var region: String? = null,
    @get:JsonProperty("IMEI") var IMEI: String? = null,
    @get:JsonProperty("DeviceManufacturer") var deviceManufacturer: String? = null,
    @get:JsonProperty("DeviceModel") var deviceModel: String? = null,
    @get:JsonProperty("DeviceId") var deviceId: String? = null,
    @get:JsonProperty("DeviceType") var DeviceType: String? = null,
    @get:JsonProperty("SIMOperator") var SIMOperator: String? = null,
    @get:JsonProperty("NetworkOperator") var NetworkOperator: String? = null,
    @get:JsonProperty("Status") var Status: String? = null,
    @get:JsonProperty("AppType") var appType: String? = null,
    @get:JsonProperty("AppVersion") var AppVersion: String? = null,
    @get:JsonProperty("OSType") var OSType: String? = null,
    @get:JsonProperty("OSVersion") var OSVersion: String? = null,
    @get:JsonProperty("TimeStamp") var timeStamp: String? = null,
    @get:JsonProperty("TimeZone") var TimeZone: String? = null,
    @get:JsonProperty("SessionToken") var SessionToken: String? = null
)
