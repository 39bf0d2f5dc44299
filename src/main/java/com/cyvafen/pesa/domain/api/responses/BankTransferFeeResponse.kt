/*
 * Parses a transfer fee reply: the error fields go to ApiResponse, Fee and Name are kept, and the
 * fee is reported as a required value.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class BankTransferFeeResponse(
        @JsonProperty("ErrorCode")
        errorCode: String? = null,

        @JsonProperty("ErrorData")
        errorData: String? = null,

        @JsonProperty("Fee")
        val fee: Double?,

        @JsonProperty("Name")
        val bankName: String?

) : ApiResponse(errorCode, errorData) {

    /**
     * Builds a new map holding only the fee, so entries the base class would supply are not part
     * of this result.
     */
    override fun getExpectedNonNullFields() = mapOf(
            "fee" to fee
    )

    override fun toString(): String {
        return "${this.type()}(fee=$fee, bankName=$bankName) : ${super.toString()}"
    }
}
