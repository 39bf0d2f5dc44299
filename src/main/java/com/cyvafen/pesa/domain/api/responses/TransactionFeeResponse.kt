/*
 * Reads a fee quote: Fee arrives as a nullable Double and Name as text, and the error fields are
 * handed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class TransactionFeeResponse(
    @JsonProperty("ErrorCode")
    errorCode: String?,
    @JsonProperty("ErrorData")
    errorData: String?,
    @JsonProperty("Fee")
    val fee: Double?,
    @JsonProperty("Name")
    val name: String?
) : ApiResponse(errorCode, errorData) {

    /**
     * Adds fee to super's map with whatever value it holds, null included.
     */
    override fun getExpectedNonNullFields() = super.getExpectedNonNullFields() + Pair("fee", fee)

    override fun toString() = "${type()}([sensitive data obfuscated]) : ${super.toString()}"
}
