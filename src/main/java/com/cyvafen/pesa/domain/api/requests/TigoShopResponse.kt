/*
 * Wraps a TigoShopData payload read from the JSON key Response, alongside the ErrorCode and
 * ErrorData that ApiResponse keeps.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.api.responses.ApiResponse

/**
 * Unknown JSON keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TigoShopResponse(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("Response") val AppResponse: TigoShopData? = null,
) : ApiResponse(errorCode, errorData) {

    /**
     * Appends AppResponse to the parent's expected non-null fields.
     */
    override fun getExpectedNonNullFields() = super.getExpectedNonNullFields().plus(
        "AppResponse" to AppResponse,
    )

    override fun toString() = "${type(this)}(AppResponse=$AppResponse) : ${super.toString()}"
}
