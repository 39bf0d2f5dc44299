/*
 * Partial state that carries the ReverseInitiateResponse to display as the outcome.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

import com.cyvafen.pesa.domain.api.requests.ReverseInitiateResponse

data class DisplayResult(val result: ReverseInitiateResponse) : PartialState()
