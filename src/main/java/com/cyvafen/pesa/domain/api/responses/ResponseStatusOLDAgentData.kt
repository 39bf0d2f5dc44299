/*
 * Holds agent and team leader details read by Jackson with unknown keys ignored; unlike the other
 * responses here it does not extend ApiResponse, so it has no error fields or success flags.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field may be null, but status defaults to 0 rather than null when no value is given for
 * it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusOLDAgentData(
    @JsonProperty("freelancerChannel")
    val freelancerChannel: String? = null,
    @JsonProperty("teamLeaderName")
    val teamLeaderName: String? = null,
    @JsonProperty("B2B_ROLE")
    val B2B_ROLE: String? = null,
    @JsonProperty("regionName")
    val regionName: String? = null,
    @JsonProperty("POSTPAID_ROLE")
    val POSTPAID_ROLE: String? = null,
    @JsonProperty("teamLeaderMsisdn")
    val teamLeaderMsisdn: String? = null,
    @JsonProperty("coOrdinatorId")
    val coOrdinatorId: String? = null,
    // Accepted from the payload but not kept
    @JsonProperty("teamLeaderId")
    teamLeaderId: String? = null,
    @JsonProperty("TeamLeaderFullName")
    val teamLeaderFullName: String? = null,
    @JsonProperty("LEVEL")
    val LEVEL: String? = null,
    @JsonProperty("status")
    val status: Int? = 0,
    @JsonProperty("teamLeaderLastName")
    val teamLeaderLastName: String? = null
)
