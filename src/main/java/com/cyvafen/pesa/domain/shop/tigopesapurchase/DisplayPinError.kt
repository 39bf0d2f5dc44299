/*
 * Partial state carrying the validated pin field into the view state.
 */
package com.cyvafen.pesa.domain.shop.tigopesapurchase

import com.cyvafen.pesa.domain.validation.ValidatedField

data class DisplayPinError(val pin: ValidatedField<String>) : PartialState()
