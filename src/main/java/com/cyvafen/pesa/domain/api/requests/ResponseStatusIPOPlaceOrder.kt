/*
 * Models the reply to an IPO order placement. ApiResponse receives the error code and error data.
 * This class keeps the order number, transaction ID, description and status, which Jackson fills
 * through the annotated constructor.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusIPOPlaceOrder(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("OrderNo") orderNo: String?,
    @JsonProperty("TransactionID") transactionId: String?,
    @JsonProperty("Description") description: String?,
    @JsonProperty("Status") status: String?
) : ApiResponse(errorCode, errorData) {
    /**
     * Each of these is assigned once in init from the matching constructor argument and may be
     * null.
     */
    val Status: String?
    val description: String?
    val orderNo: String?
    val transactionId: String?

    init {
        this.transactionId = transactionId
        this.description = description
        this.orderNo = orderNo
        Status = status
    }

    /**
     * Extends the parent's map with a "transactionId" entry; Kotlin's + builds a new map, and on a
     * duplicate key the right-hand pair wins.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> = super.getExpectedNonNullFields() + ("transactionId" to transactionId)

    /**
     * Only description and the parent's text are printed, so orderNo, transactionId and Status
     * stay out of the output.
     */
    override fun toString(): String {
        return String.format(
            "%s([sensitive data obfuscated], description='%s') : %s", type(this), description, super.toString()
        )
    }
}
