/*
 * Holds one category from JSON with an integer id, an icon string and a string-to-string name map,
 * and skips unknown keys.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
data class Category(
    @JsonProperty("CategoryID") val categoryId: Int?,
    @JsonProperty("CategoryIcon") val categoryIcon: String?,
    @JsonProperty("CategoryName") val categoryName: Map<String, String>?
) {
    /**
     * Leaves categoryIcon out of the text and prints only the id and the name map.
     */
    override fun toString(): String {
        return "${type()}(categoryId=$categoryId, categoryName=$categoryName)"
    }
}
