/*
 * Same shape as SendMoneyResponse: the error fields go to ApiResponse, the transaction ID and
 * description stay here, and unknown keys are ignored.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class TransactionResponse(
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
     * Extends the inherited map with transactionId, so a reply without TransactionID leaves null
     * under that key.
     */
    override fun getExpectedNonNullFields() = super.getExpectedNonNullFields() + Pair("transactionId", transactionId)

    /**
     * Hides the transaction ID but prints description, then appends ApiResponse's toString.
     */
    override fun toString() = "${type()}([sensitive data obfuscated], description='$description') : ${super.toString()}"
}
