/*
 * Carries the TigoEntities list with the inherited error fields; toString passes the list through
 * toAbbreviatedString and prints null when the list is null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type
import unnamed.toAbbreviatedString

@JsonIgnoreProperties(ignoreUnknown = true)
class EntitiesResponse(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("TigoEntities")
    val tigoEntities: List<Entity>?
) : ApiResponse(errorCode, errorData) {
    /**
     * Returns only tigoEntities without the base entries, unlike the other responses here that add
     * to super's map.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> = mapOf("tigoEntities" to tigoEntities)

    override fun toString(): String {
        return "${type()}(tigoEntities=${tigoEntities?.toAbbreviatedString()}) : ${super.toString()}"
    }
}
