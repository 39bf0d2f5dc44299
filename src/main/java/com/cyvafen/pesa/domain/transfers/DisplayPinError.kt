package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.validation.UnvalidatedField

/**
 * Partial state carrying the unvalidated PIN field to display with an error.
 */
data class DisplayPinError(val pin: UnvalidatedField<String>) : PartialState
