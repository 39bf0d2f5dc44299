/*
 * Binds a JSON reply's Companies array to a Company list and hands ErrorCode and ErrorData to
 * ApiResponse, extending its non-null field check and its string form.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type
import unnamed.toAbbreviatedString

@JsonIgnoreProperties(ignoreUnknown = true)
class CompaniesLookupResponse(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Companies") val companies: List<Company>?
): ApiResponse(errorCode, errorData) {

    /**
     * Map plus keeps the parent's entries and adds companies under its property name, and a
     * duplicate key would take this side's value.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> {
            return super.getExpectedNonNullFields() + mapOf(
                ::companies.name to companies
            )
    }

    override fun toString(): String {
        return "${type()}(companies=${companies?.toAbbreviatedString()}): ${super.toString()}"
    }
}
