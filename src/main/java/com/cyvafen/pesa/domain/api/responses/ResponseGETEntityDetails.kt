/*
 * Jackson fills this class from an entity details reply: the JSON key responseMap lands in
 * merchantData, and ErrorCode and ErrorData are passed to ApiResponse rather than kept as fields
 * here.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseGETEntityDetails(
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
    var merchantData: MerchantData? = null


) : ApiResponse(errorCode, errorData)
