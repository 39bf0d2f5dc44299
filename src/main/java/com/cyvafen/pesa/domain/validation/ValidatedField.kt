/*
 * Pairs a value with a definite validation result and can be built only through the companion
 * factories, which run the check and pass its outcome to the constructor. Construction logs each
 * outcome without writing the value itself.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logWarning
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

class ValidatedField<T> private constructor(private val value: T, private val result: ValidationResult) : ValidatableField<T> {
    init {
        // An Indeterminate result throws IllegalArgumentException, so an unchecked field can never
        // pass as a validated one.
        if (result is Indeterminate) {
            throw IllegalArgumentException("Result parameter can't be of ${Indeterminate::class.java.simpleName} type, yet it was")
        }
        val tag = Tag(Layer.UNSPECIFIED, this)
        // A true flag gives a debug line, and a false or null flag gives a warning that includes
        // the result's text.
        if (result.valid == true) {
            logDebug(tag) { "Value [obfuscated] validated positively." }
        } else {
            logWarning(tag) { "Value [obfuscated] validated with the result:\n$result" }
        }
    }

    override val content: T
        get() = value

    override val validationResult: ValidationResult
        get() = result

    override fun toString(): String {
        return "ValidatedField(content=$content, validationResult=$validationResult)"
    }

    companion object {
        fun <T> validatedBy(content: T, validationFunction: (T) -> ValidationResult): ValidatedField<T> {
            return ValidatedField(content, validationFunction(content))
        }

        fun <T> validatedWith(content: T, validator: Validator<T>): ValidatedField<T> {
            return validatedBy(content, { validator.validate(content) })
        }
    }
}
