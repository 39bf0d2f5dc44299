/*
 * Holds one bill payment record read from JSON. @JsonProperty binds each capitalized JSON key to a
 * nullable property, unknown keys are skipped, and the amount is parsed as a Double rather than
 * kept as text.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class LogBillPayment (

    @JsonProperty("TransactionID")
    val transactionId : String?,

    @JsonProperty("Amount")
    val amount : Double?,

    @JsonProperty("DateTime")
    val dateTime : String?,

    @JsonProperty("CompanyID")
    val companyId : String?,

    @JsonProperty("ReferenceNumber")
    val referenceNumber : String?
) {
    /**
     * Builds the text from type() followed by all five properties; any null property prints as
     * null.
     */
    override fun toString(): String {
        return "${type()}(transactionId=$transactionId, amount=$amount, dateTime=$dateTime, companyId=$companyId, referenceNumber=$referenceNumber)"
    }
}
