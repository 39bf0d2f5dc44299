/*
 * Jackson reads a statusCode and a nested ResponseMapNIDaDetails from responseMap; unlike the
 * other replies here it does not extend ApiResponse, so ErrorCode and ErrorData are not read.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseRegistrationNidaDetails(
        @JsonProperty("statusCode")
        val statusCode: String? = null,
// add additional fields as per api response
        @JsonProperty("responseMap")
        val responseMap: ResponseMapNIDaDetails? = null

)
