/*
 * Partial update that raises the PIN prompt with an already validated pin.
 */
package com.cyvafen.pesa.domain.activitylog

import com.cyvafen.pesa.domain.validation.ValidatedField

data class AskForPin(val pin: ValidatedField<String>) : PartialState()
