/*
 * Wraps the agentStaffList key in a read-only, nullable list of ResponseAgentStaffList entries.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseDataAgentStaff(
    @JsonProperty("agentStaffList") val agentStaffList: List<ResponseAgentStaffList>?
)
