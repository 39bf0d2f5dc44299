/*
 * Partial state that carries the current ApiState into the reverse-initiate screen's state.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

import com.cyvafen.pesa.domain.api.ApiState

data class DisplayApiState(val apiState: ApiState)
    : PartialState()
