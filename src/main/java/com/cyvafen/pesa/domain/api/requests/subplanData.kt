/*
 * Binds a JSON object with a nullable title and a nullable list of strings.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class subplanData(
        @JsonProperty("title")
        val title: String?,

        @JsonProperty("data")
        val data: List<String>?
) {
    /**
     * The output labels title as main and data as details, and a null prints as "null".
     */
    override fun toString(): String {
        return "PlanData(main=$title, details=$data )"
    }
}
