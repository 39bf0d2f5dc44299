/*
 * Holds the fee and name returned when creating a coupon, plus the error code and data passed to
 * ApiResponse; unknown JSON keys are ignored.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class CreateCouponFeeResponse(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("Fee")
    val fee: Double?,
    @JsonProperty("Name")
    val name: String?
) : ApiResponse(errorCode, errorData) {
    /**
     * Adds fee to the base map, while name is left out, so a null name never appears there.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> = super.getExpectedNonNullFields() + ("fee" to fee)

    override fun toString(): String {
        return "${type()}(fee=$fee, name=$name) : ${super.toString()}"
    }
}
