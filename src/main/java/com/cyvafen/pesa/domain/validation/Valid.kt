/*
 * Marks a passing result, and offers all to tell whether every given result, or every given
 * field's result, passes.
 */
package com.cyvafen.pesa.domain.validation

class Valid internal constructor() : ValidationResult(true) {

    override fun toString(): String {
        return "Valid"
    }

    companion object {

        fun all(vararg results: ValidatableField<*>) = all(*(results.map { it.validationResult }.toTypedArray()))

        fun all(vararg results: ValidationResult): Boolean {
            results.forEach {
                // A null flag counts as failing, so any flag that is not exactly true returns
                // false at once; with no arguments the method returns true.
                if (it.valid != true) {
                    return false
                }
            }
            return true
        }
    }
}
