/*
 * Partial state carrying the validation result for the amount field.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.validation.ValidatedField

data class AmountValidatedOnTheFly(val result: ValidatedField<Double>) : PartialState
