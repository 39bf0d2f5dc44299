/*
 * The three steps of this screen: leave it, enter a PIN, or show the result.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

enum class Step {
    BACK_OUT_OF_SCREEN,
    DISPLAY_PIN_SUBMISSION,
    DISPLAY_RESULT,
}
