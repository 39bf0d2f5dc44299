/*
 * Partial state carrying one transaction's data, as loaded by ID.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

import com.cyvafen.pesa.domain.api.requests.TransactionReverseData

data class TransactionByID(
        val mtransactionData: TransactionReverseData
): PartialState()
