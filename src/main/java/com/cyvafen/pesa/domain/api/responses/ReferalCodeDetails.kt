/*
 * Holds a JSON reply whose ErrorCode and ErrorData go to ApiResponse and whose Status, ReferalCode
 * and FullName become nullable fields defaulting to null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ReferalCodeDetails(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") val status: String? = null,
    @JsonProperty("ReferalCode") val referalCode: String? = null,
    @JsonProperty("FullName") val fullName: String? = null
) : ApiResponse(errorCode, errorData)
