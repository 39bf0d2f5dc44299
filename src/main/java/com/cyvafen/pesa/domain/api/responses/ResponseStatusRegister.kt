package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusRegister(
        @JsonProperty("Status")
        val status: String? = null,
    @JsonProperty("IsPINChange")
    val pinChangeStatus: Boolean? = false,
        @JsonProperty("ErrorCode")
        errorCode: String? = null,
        @JsonProperty("ErrorData")
        errorData: String? = null,
        @JsonProperty("NewDevice")
        val newDevice: Boolean? = null) : ApiResponse(errorCode, errorData) {

    /**
     * Derived from the error fields only; pinChangeStatus and newDevice don't affect it.
     */
    val isSuccess = errorCode == null && errorData == null
    val isFailure = !isSuccess

    override fun toString() = "${this.type()}(status=$status, errorCode=$errorCode, errorData=$errorData, isSuccess=$isSuccess, isFailure=$isFailure,, newDevice=$newDevice)"


    companion object {
        /**
         * Status "Ok" with no errors, so isSuccess is true; pinChangeStatus stays false and
         * newDevice null.
         */
        val SUCCESS = ResponseStatusRegister("Ok")
    }

}
