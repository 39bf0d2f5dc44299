/*
 * Holds the violated rules; withJustFirstViolation keeps at most the first, and an empty list
 * stays empty.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.type

data class Invalid<T>(val violatedRules: List<ValidationRule<T>>): ValidationResult(false) {
    fun withJustFirstViolation(): Invalid<T> =
        Invalid(violatedRules.take(1))

    override fun toString(): String =
        "Invalid(violatedRules=${violatedRules.joinToString(", ") { type(it) }})"
}
