/*
 * Maps a reply whose "ErrorCode" and "ErrorData" go to ApiResponse and whose "Response" object
 * becomes PersonalinfoData, left null when absent; unknown keys are ignored.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

@JsonIgnoreProperties(ignoreUnknown = true)
class PersonalinfoResponse(
        @JsonProperty("ErrorCode") errorCode: String?,
        @JsonProperty("ErrorData") errorData: String?,
        @JsonProperty("Response")  val mResponse : PersonalinfoData?=null): ApiResponse(errorCode, errorData)
