/*
 * Reads a bundle-purchase response: ErrorCode and ErrorData go to the ApiResponse base, while
 * TabPosition and the Response list of Buybundle groups are kept here. Unknown keys are ignored.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse
import com.cyvafen.pesa.domain.type
import unnamed.toAbbreviatedString

@JsonIgnoreProperties(ignoreUnknown = true)
class BuybundleResponse (

    @JsonProperty ("ErrorCode") errorCode: String?,
    @JsonProperty ("ErrorData") errorData: String?,
    @JsonProperty ("TabPosition")
    var tabposition : Int?=0,
    @JsonProperty ("Response")
    var buybundlelist: List<Buybundle>? = null

) : ApiResponse(errorCode, errorData) {
    /**
     * Adds the Response list, under its JSON name, to the base map of fields that are expected to
     * be non-null.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> {
        return super.getExpectedNonNullFields() + ("Response" to buybundlelist)
    }

    /**
     * Prints the runtime type name and a shortened form of the list, then the base class's string.
     */
    override fun toString() =  "${type(this)}(Response=${buybundlelist?.toAbbreviatedString()}) : ${super.toString()}"
}
