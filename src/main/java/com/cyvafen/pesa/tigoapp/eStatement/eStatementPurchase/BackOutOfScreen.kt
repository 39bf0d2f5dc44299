/*
 * Update that moves the purchase state to the BACK_OUT_OF_SCREEN step.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

class BackOutOfScreen: PartialState()
