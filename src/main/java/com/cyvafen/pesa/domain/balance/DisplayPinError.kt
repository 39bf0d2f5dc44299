/*
 * Partial state that returns the screen to PIN submission with this pin.
 */
package com.cyvafen.pesa.domain.balance

import com.cyvafen.pesa.domain.validation.ValidatedField

data class DisplayPinError(val pin: ValidatedField<String>) : PartialState()
