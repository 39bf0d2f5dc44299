/*
 * Partial state that carries the server's ReverseInitiateResponse for the reverse-initiate screen
 * to display.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

import com.cyvafen.pesa.domain.api.requests.ReverseInitiateResponse

data class DisplayResult(val result: ReverseInitiateResponse): PartialState()
