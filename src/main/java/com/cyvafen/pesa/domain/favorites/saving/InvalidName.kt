/*
 * Partial state holding a name that failed validation, with its result.
 */
package com.cyvafen.pesa.domain.favorites.saving

import com.cyvafen.pesa.domain.validation.ValidatedField

data class InvalidName(val name: ValidatedField<String>) : PartialState()
