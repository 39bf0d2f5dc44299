/*
 * Reads the error code, error data, status and a whitelist object into mutable nullable
 * properties. It does not extend ApiResponse, so it has no violatedNonNullFields.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AgentWhitelistedResponse(
@JsonProperty("ErrorCode")
var errorCode: String? = null,
@JsonProperty("ErrorData")
var errorData: String? = null,
@JsonProperty("Status")
var Status: String? = null,
@JsonProperty("WhiteList")
var whiteList: WhiteListFeature? = null,

)
