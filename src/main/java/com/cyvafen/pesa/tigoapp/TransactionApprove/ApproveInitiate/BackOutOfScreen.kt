/*
 * Partial state that moves the approve-initiate screen to BACK_OUT_OF_SCREEN.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

class BackOutOfScreen: PartialState()
