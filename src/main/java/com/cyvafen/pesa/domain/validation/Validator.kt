/*
 * Checks a value against a fixed set of rules; + merges the rules of two validators.
 */
package com.cyvafen.pesa.domain.validation

abstract class Validator<T>(vararg val rules: ValidationRule<in T>) {
    open fun validate(value: T?): ValidationResult {
        // All rules run, so Invalid lists every failure; when none fails, the result is VALID.
        val invalidRules = rules
            .filter { !it.isValid(value) }
        return if (invalidRules.isEmpty()) VALID else Invalid(invalidRules)
    }

    operator fun plus(otherValidator: Validator<T>): Validator<T> {
        // This validator's rules come first and duplicates are kept; the new validator uses the
        // base validate.
        return object : Validator<T>(*(join(rules, otherValidator.rules))) {}
    }

    private fun join(firstRules: Array<out ValidationRule<in T>>, secondRules: Array<out ValidationRule<in T>>): Array<ValidationRule<in T>> {
        return (firstRules.toList() + secondRules.toList()).toTypedArray()
    }
}
