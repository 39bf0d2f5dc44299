/*
 * Wraps a TigoShopHBBData payload read from the JSON key Response, alongside the ErrorCode and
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
class TigoShopHBBResponse(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("Response") val AppResponse: TigoShopHBBData? = null,
) : ApiResponse(errorCode, errorData) {

    /**
     * Appends the AppResponse pair to the fields the parent already expects to be non-null.
     */
    override fun getExpectedNonNullFields() = super.getExpectedNonNullFields().plus(
        "AppResponse" to AppResponse,
    )

    override fun toString() = "${type(this)}(AppResponse=$AppResponse) : ${super.toString()}"
}
