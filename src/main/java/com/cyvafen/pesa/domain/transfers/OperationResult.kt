/*
 * Partial update carrying a finished transfer's result together with its confirmation summary.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.main.TransactionConfirmViewState

data class OperationResult(
    val result: MoneyTransferResult,
    val summary: TransactionConfirmViewState,
) : PartialState
