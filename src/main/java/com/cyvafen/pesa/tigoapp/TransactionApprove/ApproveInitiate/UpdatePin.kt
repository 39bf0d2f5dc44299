/*
 * Partial state that carries the updated, validated PIN field value.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

import com.cyvafen.pesa.domain.validation.ValidatedField

data class UpdatePin(val pin: ValidatedField<String>) : PartialState()
