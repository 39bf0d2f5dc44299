/*
 * Maps a device-info reply with a name, an OTP flag and a titled message, re-exposes three fields
 * under other names, and derives success from the error fields passed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * askForOTP is nullable, so callers must still handle null despite the false default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusDeviceInfo(
    @JsonProperty("Status") val status: String? = null,
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("TigoName") val tn: String? = null,
    @JsonProperty("AskForOTP") val askForOTP: Boolean? = false,
    @JsonProperty("Message_Description") val Mes: String? = null,
    @JsonProperty("Message_Title") val MesTitle: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
): ApiResponse(errorCode, errorData) {
    /**
     * These three copy tn, MesTitle and Mes at construction, so each alias always equals its
     * source field.
     */
    val tigoname = tn
    val Message_Title = MesTitle
    val Message = Mes
    /**
     * Success needs both error fields to be null; Status and AskForOTP play no part.
     */
    val isSuccess: Boolean = errorCode==null && errorData==null
    val isFailure = !isSuccess

    companion object {
        val SUCCESS =
            ResponseStatus( status = "Ok", errorCode = null, errorData = null )
    }

    /**
     * Only status, the error fields and the two flags are printed.
     */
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
