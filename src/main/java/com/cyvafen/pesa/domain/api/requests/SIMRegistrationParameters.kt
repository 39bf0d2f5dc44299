/*
 * Bundles the input for a SIM registration: SIM and subscriber numbers, identity proof, retailer,
 * OTP, access token, and optional channel, device, location and line-type details. Each getter
 * annotation fixes its property's JSON key. Properties with a null default may be left out when
 * constructing in Kotlin, while the rest must be given.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Property id is written as JSON key "id" by its getter annotation, so renaming the Kotlin
 * property leaves the wire name unchanged.
 */
data class SIMRegistrationParameters (
    @get:JsonProperty("iccid") val iccid: String,
    @get:JsonProperty("msisdn") val msisdn: String? = null,
    @get:JsonProperty("registrationType") val registrationType: String,
    @get:JsonProperty("idType") val idType: String,
    @get:JsonProperty("idProofNumber") val idProofNumber: String? = null,
    @get:JsonProperty("id") val id: String,
    @get:JsonProperty("channelId") val channelId: String? = null,
    @get:JsonProperty("spokenLanguage") val spokenLanguage: String,
    @get:JsonProperty("createUser") val createUser: String? = null,
    @get:JsonProperty("retailerMsisdn") val retailerMsisdn: String,
    @get:JsonProperty("otp") val otp: String,
    @get:JsonProperty("accessToken") val accessToken: String,
    @get:JsonProperty("remoteIP") val remoteIP: String? = null,
    @get:JsonProperty("longitude") val longitude: String? = null,
    @get:JsonProperty("latitude") val latitude: String? = null,
    @get:JsonProperty("appVersion") val appVersion: String? = null,
    @get:JsonProperty("subscriberLineType") val subscriberLineType: String? = null
) {
    /**
     * Replaces the generated data-class toString, which would print every property, so identity
     * numbers, OTP, access token and coordinates stay out of any text built from this object.
     */
    override fun  toString(): String {
        return "SIMRegistrationParameters([other sensitive data obfuscated])"
    }
}
