/*
 * Described transition applied as `transition + state`, which returns the next view state.
 */
package com.cyvafen.pesa.domain.codes.initiator

abstract class PaymentInitiatorStateTransition(val description: String) {

    abstract operator fun plus(main: PaymentInitiatorViewState): PaymentInitiatorViewState

}
