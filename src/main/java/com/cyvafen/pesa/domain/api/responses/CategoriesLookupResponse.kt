/*
 * Binds a JSON reply's Categories array to a Category list and hands ErrorCode and ErrorData to
 * ApiResponse, extending its non-null field check and its string form.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type
import unnamed.toAbbreviatedString

@JsonIgnoreProperties(ignoreUnknown = true)
class CategoriesLookupResponse(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Categories") val categories: List<Category>?
): ApiResponse(errorCode, errorData) {

    /**
     * Map plus keeps the parent's entries and adds categories under its property name, and a
     * duplicate key would take this side's value.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> {
            return super.getExpectedNonNullFields() + mapOf(
                ::categories.name to categories
            )
    }

    override fun toString(): String {
        return "${type()}(categories=${categories?.toAbbreviatedString()}): ${super.toString()}"
    }
}
