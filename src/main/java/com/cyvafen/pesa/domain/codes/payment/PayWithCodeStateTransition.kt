/*
 * Partial state that produces a new PayWithCodeViewState when added to one, carrying a
 * description.
 */
package com.cyvafen.pesa.domain.codes.payment

import com.cyvafen.pesa.domain.transfers.PartialState

abstract class PayWithCodeStateTransition(val description: String) : PartialState {
    abstract operator fun plus(main: PayWithCodeViewState): PayWithCodeViewState
}
