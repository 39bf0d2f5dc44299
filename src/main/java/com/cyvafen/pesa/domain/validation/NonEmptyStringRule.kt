/*
 * Passes any non-null string with at least one character, including whitespace-only text.
 */
package com.cyvafen.pesa.domain.validation

class NonEmptyStringRule: ValidationRule<String>() {
    override fun isValid(value: String?): Boolean = value != null && value != ""
}
