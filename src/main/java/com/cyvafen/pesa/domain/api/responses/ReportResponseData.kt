package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The payload key "FreelancerList" feeds freelanceList. Its entries use the same type as
 * teamLeader.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReportResponseData(
    @JsonProperty("TeamLeader") var teamLeader: TeamLeaderData? = null,
    @JsonProperty("FreelancerList") var freelanceList: ArrayList<TeamLeaderData>? = null
)
