/*
 * Plan entry read from JSON: a "main" string and a "details" list of subplanData, each null when
 * absent; unknown keys are ignored.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PlanData(@JsonProperty("main") val main: String?,
                    @JsonProperty("details") val planDatadetails: List<subplanData>?) {

    /**
     * Labels the list "details", the JSON key, rather than the property name.
     */
    override fun toString(): String {
        return "PlanData(main=$main, details=$planDatadetails )"
    }
}
