/*
 * Partial state that wraps a TransactionReverseResponse for the view to render.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse

data class DisplayItems(val data: TransactionReverseResponse) : PartialState()
