/*
 * Deserialises a money-transfer reply: the error fields go to ApiResponse, and the transaction ID
 * and description stay here.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class SendMoneyResponse(
    @JsonProperty("ErrorCode")
    errorCode: String?,
    @JsonProperty("ErrorData")
    errorData: String?,
    @JsonProperty("TransactionID")
    val transactionId: String?,
    @JsonProperty("Description")
    val description: String?
) : ApiResponse(errorCode, errorData) {

    /**
     * Map plus Pair returns a new map with super's entries and transactionId added, replacing any
     * key of the same name.
     */
    override fun getExpectedNonNullFields() = super.getExpectedNonNullFields() + Pair("transactionId", transactionId)

    /**
     * Prints the transaction ID but not description.
     */
    override fun toString() = "${type()}(transactionId=$transactionId) : ${super.toString()}"
}
