/*
 * Passes the error pair to ApiResponse and adds Status, QRCode, EAN, QRId and entityMsisdn strings
 * read from JSON.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ErrorCode and ErrorData are plain constructor parameters, not properties, so they reach callers
 * only through what ApiResponse exposes; entityMsisdn is the one mutable field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class LinkQREANResponse(

    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,

    @param:JsonProperty("Status") val Status: String? = null,
    @param:JsonProperty("QRCode") val QRCode: String? = null,
    @param:JsonProperty("EAN") val EAN: String? = null,
    @param:JsonProperty("QRId") val QRId: String? = null,
    @param:JsonProperty("EntityMsisdn ") var entityMsisdn: String? = null

) : ApiResponse(errorCode, errorData)
