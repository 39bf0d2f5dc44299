/*
 * Update that replaces the PIN and shows PIN submission.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

import com.cyvafen.pesa.domain.validation.ValidatedField

data class UpdatePin(val pin: ValidatedField<String>): PartialState()
