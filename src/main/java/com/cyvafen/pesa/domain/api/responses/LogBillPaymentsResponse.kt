/*
 * Wraps a list of LogBillPayment records. The error code and error data are passed straight to the
 * ApiResponse constructor and are not stored as properties here.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class LogBillPaymentsResponse (
    @JsonProperty("ErrorCode")
    errorCode : String? = null,

    @JsonProperty("ErrorData") errorData : String? = null,

    @JsonProperty("Payments")
    val payments : List<LogBillPayment>?

) : ApiResponse(errorCode, errorData) {

    /**
     * Prints the payments list, with each element using LogBillPayment.toString, then appends the
     * superclass text.
     */
    override fun toString(): String {
        return "${type()}(payments=$payments) : ${super.toString()}"
    }
}
