/*
 * Partial state that stores a new PIN and returns to PIN submission.
 */
package com.cyvafen.pesa.domain.shop.tigopesapurchase

import com.cyvafen.pesa.domain.validation.ValidatedField

data class UpdatePin(val pin : ValidatedField<String>) : PartialState()
