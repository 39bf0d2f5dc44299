/*
 * Lists the screen stages that the view state's plus sets as currentStep.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

enum class Step {
    BACK_OUT_OF_SCREEN,
    DISPLAY_PIN_SUBMISSION,
    DISPLAY_RESULT
}
