/*
 * Models a response whose Response key holds a list of BundleOfferData, on top of the error code
 * and error data that ApiResponse takes. Unknown JSON keys are ignored, and filterData fills a
 * mutable filterValidity that defaults to null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse
import com.cyvafen.pesa.domain.type
import unnamed.toAbbreviatedString

@JsonIgnoreProperties(ignoreUnknown = true)
 class ChapChapResponse(
    @JsonProperty("ErrorCode") errorCode : String?,
    @JsonProperty("ErrorData")  errorData : String?,
    @JsonProperty("filterData") var filterValidity : String? = null,
    @JsonProperty("Response") val chapchaplist: List<BundleOfferData>?
): ApiResponse(errorCode, errorData) {

    override fun getExpectedNonNullFields(): Map<String, Any?> {
        // plus returns a new map with the parent's expected fields and Response.
        return super.getExpectedNonNullFields().plus(
            "Response" to chapchaplist
        )
    }

    /**
     * Only an abbreviated form of the list is printed, and a null list prints as null.
     */
    override fun toString() =
        "${type()}(Response=${chapchaplist?.toAbbreviatedString()}) : ${super.toString()}"
}
