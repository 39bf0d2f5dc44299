/*
 * Passes a non-null pair only when both strings are equal by content.
 */
package com.cyvafen.pesa.domain.validation

class FieldsEqualRule: ValidationRule<Pair<String, String>>() {
    override fun isValid(value: Pair<String, String>?): Boolean = value != null && value.first == value.second
}
