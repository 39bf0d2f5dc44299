/*
 * Carries the outcome of a confirmed transfer; only the transaction id is required.
 */
package com.cyvafen.pesa.domain.transfers

data class MoneyTransferResult(val transactionId: String, val description: String? = null, val transactionDate: String? = null)
