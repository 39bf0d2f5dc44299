/*
 * Requires a non-empty PIN of exactly pinLength characters that differs from the default.
 */
package com.cyvafen.pesa.domain.validation

class PinValidator(pinLength: Int): Validator<String>(
    NonEmptyStringRule(),
    FieldLengthMinRule(pinLength),
    FieldLengthMaxRule(pinLength),
    PinDifferentFromDefaultRule()
)
