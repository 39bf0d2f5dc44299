/*
 * Jackson reads an entity list reply into this class; the responseMap key fills responseMap as
 * EntityData, and ErrorCode and ErrorData go straight to the ApiResponse constructor.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseGetEntityListDetails(
    @JsonProperty("statusCode")
    val statusCode: String? = null,
    // add additional fields as per api response
    @JsonProperty("messageTemplate")
    val messageTemplate: String? = null,
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,

    @JsonProperty("responseMap")
    var responseMap: EntityData? = null


) : ApiResponse(errorCode, errorData)
