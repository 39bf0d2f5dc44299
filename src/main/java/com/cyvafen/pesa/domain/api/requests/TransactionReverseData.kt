package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse

/**
 * Unknown fields are ignored. The JSON key "TransactionDate" fills transferDateTime, so renaming
 * either side breaks the mapping. details, callbackToken and isRejection are vars and can change
 * after parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TransactionReverseData(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("ReceiverMSISDN") val receiverMSISDN: String? = null,
    @JsonProperty("SenderMSISDN") val senderMSISDN: String? = null,
    @JsonProperty("ServiceType") val serviceType: String? = null,
    @JsonProperty("TransactionID") val transactionID: String? = null,
    @JsonProperty("Amount") val amount: String? = null,
    @JsonProperty("TransactionDate") val transferDateTime: String? = null,
    @JsonProperty("details") var details: String? = null,
    @JsonProperty("CallbackToken") var callbackToken: String? = null,
    @JsonProperty("IsRejection") var isRejection: String? = null
) : ApiResponse(errorCode, errorData)
