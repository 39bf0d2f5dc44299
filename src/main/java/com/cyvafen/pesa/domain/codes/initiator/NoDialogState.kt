/*
 * Singleton DialogState that PaymentInitiatorViewState.DEFAULT uses as its initial dialog.
 */
package com.cyvafen.pesa.domain.codes.initiator

object NoDialogState : DialogState()
