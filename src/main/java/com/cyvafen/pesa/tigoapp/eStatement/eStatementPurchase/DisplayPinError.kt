/*
 * Update carrying a validated PIN; plus returns to PIN submission with it.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

import com.cyvafen.pesa.domain.validation.ValidatedField

data class DisplayPinError(val pin: ValidatedField<String>): PartialState()
