/*
 * Screen phases that plus switches between on result, PIN or back-out updates.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

enum class Step{
    BACK_OUT_OF_SCREEN,
    DISPLAY_PIN_SUBMISSION,
    DISPLAY_RESULT
}
