/*
 * Holds one activity entry read from JSON: a timestamp string, an operation type and an optional
 * string map, with unknown keys ignored.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ActivityLogItem(
    @JsonProperty("DateTime")
    val dateTime: String?,
    @JsonProperty("OperationType")
    val operationType: String?,
    @JsonProperty("AdditionalInfo")
    val additionalInfo: Map<String, String>? = null
) {
    /**
     * Leaves additionalInfo out of the text so its values do not appear in log or debug output.
     */
    override fun toString(): String {
        return "ActivityLogItem(dateTime=$dateTime, operationType=$operationType, [other sensitive data obfuscated])"
    }
}
