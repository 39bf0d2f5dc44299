/*
 * Describes one agent staff entry bound from JSON: verification flag, name parts, msisdn, deviceId
 * and appointedDate.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * isNidaVerified, lastName and deviceId can be reassigned after binding; the key Msisdn binds to
 * msisdn.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseAgentStaffList(
    @JsonProperty("isNidaVerified") var isNidaVerified: Boolean? = false,
    @JsonProperty("firstName") val firstName: String? = null,
    @JsonProperty("middleName") val middleName: String? = null,
    @JsonProperty("lastName") var lastName: String? = null,
    @JsonProperty("Msisdn") val msisdn: String? = null,
    @JsonProperty("deviceId") var deviceId: String? = null,
    @JsonProperty("appointedDate") val appointedDate: String? = null
)
