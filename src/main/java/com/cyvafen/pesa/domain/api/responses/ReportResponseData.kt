package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The payload key "FreelancerList" feeds FreelanceList. Its entries use the same type as
 * TeamLeader.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReportResponseData(
    @JsonProperty("TeamLeader") var TeamLeader: TeamLeaderData? = null,
    @JsonProperty("FreelancerList") var FreelanceList: ArrayList<TeamLeaderData>? = null
)
