/*
 * Maps a JSON reply holding AmountCharged, ReferenceID, ResponseCode and ResponseMessage, and
 * passes ErrorCode and ErrorData up to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

/**
 * Keys not declared here are skipped instead of failing the parse, and a declared key missing from
 * the JSON leaves its field null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TigoappeStatementpurchaseResponse(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("AmountCharged") val AmountCharged: String? = null,
    @JsonProperty("ReferenceID") val ReferenceID: String? = null,
    @JsonProperty("ResponseCode") val ResponseCode: String? = null,
    @JsonProperty("ResponseMessage") val ResponseMessage: String? = null
) : ApiResponse(errorCode, errorData)
