/*
 * Holds a value that has not been checked yet, so its result is always INDETERMINATE; validatedBy
 * or validatedWith on it yields a ValidatedField.
 */
package com.cyvafen.pesa.domain.validation

class UnvalidatedField<T>(private val value: T) : ValidatableField<T> {
    override val content: T
        get() = value
    override val validationResult: ValidationResult
        get() = INDETERMINATE

    override fun toString(): String {
        return "UnvalidatedField(content=$content, validationResult=$validationResult)"
    }
}
