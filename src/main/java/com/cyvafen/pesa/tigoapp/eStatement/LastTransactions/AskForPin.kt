/*
 * Partial state that carries a validated string PIN field.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import com.cyvafen.pesa.domain.validation.ValidatedField

data class AskForPin(val pin: ValidatedField<String>) : PartialState()
