/*
 * Menu entry read from JSON, where unknown keys are skipped and all three fields may be null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Shopmenu (

    @JsonProperty("name")
    val name: String?,

    @JsonProperty("icon_url")
    val icon_url: String?,

    @JsonProperty("Navigation")
    val navigation: String?

) {
    override fun toString(): String {
        // Only name and icon URL are printed, and navigation is left out.
        return "PlanData(main=$name, details=$icon_url )"
    }
}
