/*
 * Holds the result of a shop transaction: the transaction ID, description and amount, each read as
 * text, alongside the ErrorCode and ErrorData that ApiResponse keeps.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.api.responses.ApiResponse

@JsonIgnoreProperties(ignoreUnknown = true)
class TigoShopTransactionResponse(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("TransactionID") val transactionId: String?,
    @JsonProperty("Description") val description: String?,
    @JsonProperty("Amount") val amount: String?,
) : ApiResponse(errorCode, errorData) {

    /**
     * Only transactionId is added to the expected non-null fields, so description and amount may
     * be missing.
     */
    override fun getExpectedNonNullFields() = super.getExpectedNonNullFields().plus(
        "transactionId" to transactionId,
    )

    /**
     * Leaves the transaction ID and amount out of the printed text.
     */
    override fun toString() =
        "${type(this)}([sensitive data obfuscated], description='$description') : ${super.toString()}"
}
