/*
 * Reads a scratchcard reply; unlike most responses here it does not extend ApiResponse, so it
 * keeps its own error fields.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ScratchcardResponse(
    @JsonProperty("ErrorCode")
    val errorCode: String?,
    @JsonProperty("ErrorData")
    val errorData: String?,
    @JsonProperty("TransactionID")
    val transactionId: String?,
    @JsonProperty("Description")
    val description: String?
) {
    /**
     * Shows only description; super.toString() is Object's class-name-and-hash form.
     */
    override fun toString() = "${type()}([sensitive data obfuscated], description='$description') : ${super.toString()}"
}
