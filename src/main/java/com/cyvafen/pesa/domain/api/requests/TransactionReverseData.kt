package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

/**
 * Unknown fields are ignored. The JSON key "TransactionDate" fills TransferDateTime, so renaming
 * either side breaks the mapping. details, CallbackToken and IsRejection are vars and can change
 * after parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TransactionReverseData(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("ReceiverMSISDN") val ReceiverMSISDN: String? = null,
    @JsonProperty("SenderMSISDN") val SenderMSISDN: String? = null,
    @JsonProperty("ServiceType") val ServiceType: String? = null,
    @JsonProperty("TransactionID") val TransactionID: String? = null,
    @JsonProperty("Amount") val Amount: String? = null,
    @JsonProperty("TransactionDate") val TransferDateTime: String? = null,
    @JsonProperty("details") var details: String? = null,
    @JsonProperty("CallbackToken") var CallbackToken: String? = null,
    @JsonProperty("IsRejection") var IsRejection: String? = null
) : ApiResponse(errorCode, errorData)
