/*
 * Wraps a list of activity entries together with the inherited error code and error data. It also
 * marks the list as a required field for the parent's null check.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type
import unnamed.toAbbreviatedString

@JsonIgnoreProperties(ignoreUnknown = true)
class ActivityLogResponse(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("Activities") val activities: List<ActivityLogItem>?
) : ApiResponse(errorCode, errorData) {

    /**
     * Adds the list to the parent's map, so violatedNonNullFields reports "activities" when the
     * key is missing or null. An empty list passes the check.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> =
        super.getExpectedNonNullFields() + ("activities" to activities)

    override fun toString(): String {
        // A null list is printed as the word null.
        return "${type()}(activities=${activities?.toAbbreviatedString()}) : ${super.toString()}"
    }
}
