/*
 * Partial state that fills ReverseTransViewState.transactionbyIDResponse with one transaction's
 * data.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

import com.cyvafen.pesa.domain.api.requests.TransactionReverseData

data class TransactionByID(val mtransactionData: TransactionReverseData) :PartialState()
