/*
 * Passes non-null strings at least bound characters long, so bound 4 rejects three characters.
 */
package com.cyvafen.pesa.domain.validation

class FieldLengthMinRule(override val bound: Int): ValidationRule<String>(), BoundBasedRule {
    override fun isValid(value: String?): Boolean = value != null && value.length >= bound
}
