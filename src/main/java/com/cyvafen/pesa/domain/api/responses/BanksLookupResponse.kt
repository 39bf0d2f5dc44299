/*
 * Parses a bank list reply into error fields for ApiResponse and a list of Bank records.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class BanksLookupResponse(
        @JsonProperty("ErrorCode")
        errorCode: String? = null,

        @JsonProperty("ErrorData")
        errorData: String? = null,

        @JsonProperty("Banks")
        val banks: List<Bank>?

) : ApiResponse(errorCode, errorData) {

    /**
     * Adds the banks entry to the base class's required values; Map plus Pair keeps the base
     * entries and replaces any entry with the same key.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> = super.getExpectedNonNullFields() + (
            "banks" to banks
    )

    override fun toString(): String {
        return "${this.type()}(banks=$banks) : ${super.toString()}"
    }
}
