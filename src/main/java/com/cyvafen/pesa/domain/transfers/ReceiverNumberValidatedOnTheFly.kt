/*
 * Partial update carrying the outcome of validating the receiver number on the fly.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.validation.ValidatedField

data class ReceiverNumberValidatedOnTheFly(val result: ValidatedField<String>) : PartialState
