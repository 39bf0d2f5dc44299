/*
 * Partial state carrying the validation result for the description field.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.validation.ValidatedField

data class DescriptionValidatedOnTheFly(val result: ValidatedField<String>) : PartialState
