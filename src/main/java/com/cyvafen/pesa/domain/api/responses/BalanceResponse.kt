/*
 * Parses a balance reply into error fields, which are passed to ApiResponse, plus a list of
 * Balance entries, and reports which of those values must be present.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class BalanceResponse(
        @JsonProperty("ErrorCode")
        errorCode: String? = null,

        @JsonProperty("ErrorData")
        errorData: String? = null,

        @JsonProperty("Balance")
        val balance: List<Balance>? = null

) : ApiResponse(errorCode, errorData) {

    /**
     * getOrNull keeps an empty list from throwing: Balance=[] gives a non-null list but null for
     * both indexed keys, and only the first entry is ever checked.
     */
    override fun getExpectedNonNullFields() = mapOf(
            "Balance" to balance,
            "Balance[0]" to balance?.getOrNull(0),
            "Balance[0].balance" to balance?.getOrNull(0)?.balance
    )

    override fun toString(): String {
        return "${this.type()}(balance=$balance) : ${super.toString()}"
    }
}
