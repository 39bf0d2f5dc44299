/*
 * Carries a newly validated PIN; applying it returns the screen to PIN submission.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

import com.cyvafen.pesa.domain.validation.ValidatedField

data class UpdatePin(
    val pin: ValidatedField<String>
) : PartialState()
