/*
 * Details of a submitted transfer: receiver, amount, fee and total. The agent, bank, merchant,
 * photo and location fields default to empty strings, and voucher defaults to null.
 */
package com.cyvafen.pesa.domain.transfers

data class SubmitFormResponse(
    val receiverNumber: String,
    val receiverName: String,
    val amount: Double,
    val fee: Double,
    val total: Double,
    val description: String?,
    val voucher: Boolean? = null,
    val agentName: String = "",
    val agentCode: String = "",
    val bankName: String = "",
    val accountNumber: String = "",
    val merchantId: String = "",
    val photo: String = "",
    val location: String = ""
)
