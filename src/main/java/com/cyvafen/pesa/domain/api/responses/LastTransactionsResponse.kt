/*
 * Wraps a list of Transfer items read from the JSON key Banks and passes the error pair up to
 * ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class LastTransactionsResponse(

    @param:JsonProperty("ErrorCode") errorCode: String? = null,
    @param:JsonProperty("ErrorData") errorData: String? = null,
    @param:JsonProperty("Banks") val transfers: List<Transfer>?,

    ) : ApiResponse(errorCode, errorData) {
    /**
     * Returns the parent's expected non-null field pairs with one more pair, labelled transfer,
     * holding the transfers list.
     */
    override fun getExpectedNonNullFields() = super.getExpectedNonNullFields() + ("transfer" to transfers)

    /**
     * Prints the class name from type(this), the transfers list under the label banks, then the
     * parent's own string form.
     */
    override fun toString() = "${type(this)}(banks=$transfers) : ${super.toString()}"
}
