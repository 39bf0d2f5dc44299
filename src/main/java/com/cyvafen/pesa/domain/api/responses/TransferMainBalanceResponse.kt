/*
 * Jackson maps a main-balance transfer reply with four nullable fields; it does not extend
 * ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class TransferMainBalanceResponse(
    @JsonProperty("ErrorCode") val errorCode: String?,
    @JsonProperty("ErrorData") val errorData: String?,
    @JsonProperty("Status") val status: String?,
    @JsonProperty("Description") val description: String?
) {
    override fun toString(): String {
        // Only description is printed, keeping error code, error data and status out of the
        // string.
        return "${type()}([sensitive data obfuscated], description='$description') : ${super.toString()}"
    }
}
