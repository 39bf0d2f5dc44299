/*
 * Rejects null and any PIN equal to defaultPin, which callers may override.
 */
package com.cyvafen.pesa.domain.validation

class PinDifferentFromDefaultRule(val defaultPin: String = "0000"): ValidationRule<String>() {
    override fun isValid(value: String?): Boolean = value != null && value != defaultPin
}
