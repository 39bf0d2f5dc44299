/*
 * Screen stages that currentStep moves between as partial states are added.
 */
package com.cyvafen.pesa.domain.balance

enum class Step {
    BACK_OUT_OF_SCREEN,
    DISPLAY_PIN_SUBMISSION,
    DISPLAY_RESULT
}
