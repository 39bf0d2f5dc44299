/*
 * Holds one officer's identity, contact and verification details as a mutable Jackson-serializable
 * record, with the status values carried alongside.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property is a nullable String that defaults to null, so an instance can be built empty and
 * filled in later. The getter-level JsonProperty annotations fix each JSON key, and for NIN they
 * keep the uppercase key that Jackson's default getter naming would otherwise turn into nin.
 */
data class EntityVerifyingOfficer(
    @get: [JsonProperty("officerType")]
    var officerType: String? = null,
    @get: [JsonProperty("officerIdType")]
    var officerIdType: String? = null,
    @get: [JsonProperty("officerIdNumber")]
    var officerIdNumber: String? = null,
    @get: [JsonProperty("officerCitizenship")]
    var officerCitizenship: String? = null,
    @get: [JsonProperty("officerMobileNumber")]
    var officerMobileNumber: String? = null,
    @get: [JsonProperty("officerNidaVerificationIndex")]
    var officerNidaVerificationIndex: String? = null,
    @get: [JsonProperty("officerEmailAddress")]
    var officerEmailAddress: String? = null,
    @get: [JsonProperty("verificationStatus")]
    var verificationStatus: String? = null,
    @get: [JsonProperty("status")]
    var status: String? = null,
    @get: [JsonProperty("statusDescription")]
    var statusDescription: String? = null,
    @get: [JsonProperty("NIN")]
    var NIN: String? = null,
    @get: [JsonProperty("officerFirstName")]
    var officerFirstName: String? = null,
    @get: [JsonProperty("officerMiddleName")]
    var officerMiddleName: String? = null,
    @get: [JsonProperty("officerLastName")]
    var officerLastName: String? = null,
    @get: [JsonProperty("officerGender")]
    var officerGender: String? = null,
    @get: [JsonProperty("officerDob")]
    var officerDob: String? = null,
    @get: [JsonProperty("channelId")]
    var channelId: String? = null
)
