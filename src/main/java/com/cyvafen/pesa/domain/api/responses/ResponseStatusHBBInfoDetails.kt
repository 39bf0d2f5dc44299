/*
 * Maps the inner HBB info reply (a status, a message and a list of HBB numbers), adding success
 * flags from the error fields, a SUCCESS sample and a short toString.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusHBBInfoDetails(
    @JsonProperty("Status") val status: String? = null,
    @JsonProperty("Message") val message: String? = null,
    @JsonProperty("HbbMsisdn") val hbbmsisdn: List<String>? = null,
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null
): ApiResponse(errorCode, errorData) {
    /**
     * The getter is hidden from Jackson, so this alias of hbbmsisdn is not serialized.
     */
    @get:JsonIgnore
    val HBBmsisdn = hbbmsisdn
    /**
     * Success needs both error fields to be null, whatever Status says or whether the list is
     * empty.
     */
    val isSuccess: Boolean = errorCode==null && errorData==null
    val isFailure = !isSuccess

    companion object {
        val SUCCESS =
            ResponseStatus( status = "Ok", errorCode = null, errorData = null )
    }

    override fun toString(): String {
        return "${type(this)}(" +
                "status=$status, " +
                "errorCode=$errorCode, " +
                "errorData=$errorData, " +
                "isSuccess=$isSuccess, " +
                "isFailure=$isFailure" +
                ")"
    }
}
