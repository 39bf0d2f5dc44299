/*
 * Maps an HBB bundle purchase response: Jackson binds ErrorCode and ErrorData into the ApiResponse
 * base and Response into the bundle list, and skips unknown keys.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse
import com.cyvafen.pesa.domain.type
import unnamed.toAbbreviatedString

@JsonIgnoreProperties(ignoreUnknown = true)
class HBBBuybundleResponse (
    @JsonProperty("ErrorCode") errorCode : String?,
    @JsonProperty("ErrorData") errorData : String?,
    @JsonProperty("Response") val buybundlelist: List<Buybundle>? = null
) : ApiResponse(errorCode, errorData) {

    /**
     * Adds the bundle list, under the key Response, to the base class's map of fields expected to
     * be non-null.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> = super.getExpectedNonNullFields() + ("Response" to buybundlelist)

    /**
     * Shows the list through toAbbreviatedString, then appends the base class text.
     */
    override fun toString(): String = "${this.type()}(Response=${buybundlelist?.toAbbreviatedString()}) : ${super.toString()}"

}
