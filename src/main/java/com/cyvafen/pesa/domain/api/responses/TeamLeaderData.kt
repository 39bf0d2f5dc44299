package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Property names mirror the capitalised JSON keys. Counts such as total arrive as nullable strings
 * and need parsing before arithmetic.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TeamLeaderData(
    @JsonProperty("FullName")
    var FullName: String? = null,
    @JsonProperty("MSISDN")
    var MSISDN: String? = null,
    @JsonProperty("Total")
    var total: String? = null,
    @JsonProperty("Registration")
    var registration: String? = null,
    @JsonProperty("ReRegistration")
    var reRegistration: String? = null,
    @JsonProperty("SIMSwap")
    var SIMSwap: String? = null,
    @JsonProperty("SIMUpgrade")
    var SIMUpgrade: String? = null
)
