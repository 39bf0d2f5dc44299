package com.cyvafen.pesa.domain.validation

/**
 * Null, empty or unparseable text fails. "12.5" passes.
 */
class TextAmountIsNumericRule: ValidationRule<String>() {
    override fun isValid(value: String?): Boolean = value?.toDoubleOrNull() != null
}
