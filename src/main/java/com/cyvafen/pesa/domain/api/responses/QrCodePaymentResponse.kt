/*
 * Holds the JSON reply to a QR code payment, passing ErrorCode and ErrorData up to ApiResponse and
 * keeping the other values as nullable fields.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class QrCodePaymentResponse(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("TelepinTransactionID") val telepinTransactionId: String?,
    @JsonProperty("TransactionStatus") val transactionStatus: String?,
    @JsonProperty("Description") val description: String?,
    @JsonProperty("ReferenceNumber") val referenceNumber: String?,
    @JsonProperty("TransactionDate") val transactionDate: String?
) : ApiResponse(errorCode, errorData) {
    override fun getExpectedNonNullFields(): Map<String, Any?> {
        // Map plus pair returns a new map with the base entries and telepinTransactionId added; a
        // base entry with the same key would be replaced.
        return super.getExpectedNonNullFields() + ("telepinTransactionId" to telepinTransactionId)
    }
}
