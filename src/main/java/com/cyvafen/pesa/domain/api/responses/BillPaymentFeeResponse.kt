/*
 * Parses a bill payment fee reply: the error fields go to ApiResponse, and fee, name, institution
 * name and bill description are kept as nullable values.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class BillPaymentFeeResponse(
        @JsonProperty("ErrorCode")
        errorCode: String? = null,

        @JsonProperty("ErrorData")
        errorData: String? = null,

        @JsonProperty("Fee")
        val fee: Double?,

        @JsonProperty("Name")
        val name: String?,

        @JsonProperty("institutionName")
        val institutionName: String?,

        @JsonProperty("billDescription")
        val billDescription: String?

) : ApiResponse(errorCode, errorData) {

    /**
     * Only the fee is required; the map is built fresh, without any base-class entries.
     */
    override fun getExpectedNonNullFields() = mapOf(
            "fee" to fee
    )

    /**
     * Prints only fee and name, so institutionName and billDescription never appear in this text.
     */
    override fun toString(): String {
        return "${this.type()}(fee=$fee, name=$name) : ${super.toString()}"
    }
}
