/*
 * Holds the responseData object of an agent reply: retailer identity and NIDA names, region, team
 * leader, device and business location fields. Unknown JSON keys are skipped, and the key names
 * keep the server's mixed casing, such as TeamLeaderFullName, LEVEL and DeviceIMEI, so they must
 * match exactly.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field is nullable. When the class is built in Kotlin without arguments, status starts at 0
 * and isNidaCheckRequired, isAgent and isOnboarded start at false, while every other field is
 * null. BaLat and BaLon keep coordinates as text, so callers must parse them before any numeric
 * use.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusAgentData(
    @JsonProperty("retailerLastName") val retailerLastName: String? = null,
    @JsonProperty("retailerNidaID") val retailerNidaID: String? = null,
    @JsonProperty("regionName") val regionName: String? = null,
    @JsonProperty("retailerFirstName") val retailerFirstName: String? = null,
    @JsonProperty("retailerFullName") val retailerFullName : String? =null,
    @JsonProperty("retailerId") val retailerId : String? =null,
    @JsonProperty("retailerType") val retailerType : String? =null,
    @JsonProperty("retailerNidaLastName") retailerNidaLastName : String? =null,
    @JsonProperty("retailerNidaFirstName") val retailerNidaFirstName : String? =null,
    @JsonProperty("retailerMSISDN") retailerMSISDN : String? =null,
    @JsonProperty("retailerAppointedDate") val retailerAppointedDate : String? =null,
    @JsonProperty("TeamLeaderFullName") val teamLeaderFullName : String? =null,
    @JsonProperty("teamLeaderAppointedDate") val teamLeaderAppointedDate : String? =null,
    @JsonProperty("LEVEL") val LEVEL : String? =null,
    @JsonProperty("status") val status : Int? =0,
    @JsonProperty("regionId") val regionId : AgentRegionID? =null,
    @JsonProperty("IsNidaCheckRequired") val isNidaCheckRequired:Boolean?=false,
    @JsonProperty("isAgent") val isAgent:Boolean?=false,
    @JsonProperty("appIdleTime") val appIdleTime: Int?=null,
    @JsonProperty("isOnboarded") val isOnboarded:Boolean?=false,
    @JsonProperty("deviceRegionIMS") val deviceRegionIMS : String? =null,
    @JsonProperty("DeviceIMEI") val DeviceIMEI : String? =null,
    @JsonProperty("BaLat") val BaLat : String? =null,
    @JsonProperty("BaLon") val BaLon : String? =null,
    @JsonProperty("BusinessAddress") val BusinessAddress : String? =null,
) {

}
