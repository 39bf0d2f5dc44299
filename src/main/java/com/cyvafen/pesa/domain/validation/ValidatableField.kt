/*
 * Gives a common view of a value and its result; both helpers check the current content and return
 * a new ValidatedField, leaving this field unchanged.
 */
package com.cyvafen.pesa.domain.validation

interface ValidatableField<T> {
    val content: T
    val validationResult: ValidationResult

    infix fun validatedBy(validationFunction: (T) -> ValidationResult) = ValidatedField.validatedBy(content, validationFunction)

    fun validatedWith(validator: Validator<T>) = ValidatedField.validatedWith(content, validator)
}
