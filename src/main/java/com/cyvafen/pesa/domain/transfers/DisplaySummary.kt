package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.main.TransactionConfirmViewState

/**
 * Partial state carrying the transaction confirmation summary to display.
 */
data class DisplaySummary(val summary: TransactionConfirmViewState) : PartialState
