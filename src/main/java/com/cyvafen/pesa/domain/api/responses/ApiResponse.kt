/*
 * Base class for JSON replies. It keeps the error code and error data, and lets subclasses name
 * required fields so callers can see which ones arrived null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

open class ApiResponse(
    @JsonProperty("ErrorCode") val errorCode: String? = null,
    @JsonProperty("ErrorData") val errorData: String? = null
) {
    override fun toString(): String =
        "${type()}(errorCode=$errorCode, errorData=$errorData)"

    /**
     * Override this with fields and values that can't be null
     */
    protected open fun getExpectedNonNullFields(): Map<String, Any?> = emptyMap()

    /**
     * Recomputed on each read. For example, the map {"sessionToken" to null} yields
     * [sessionToken].
     */
    val violatedNonNullFields: List<String>
        get() = getExpectedNonNullFields().filterValues { it == null }.keys.toList()
}
