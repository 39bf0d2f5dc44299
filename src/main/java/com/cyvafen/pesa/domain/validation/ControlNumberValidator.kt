/*
 * Requires control numbers to parse as numbers, be non-empty and have at least 12 characters.
 */
package com.cyvafen.pesa.domain.validation

class ControlNumberValidator: Validator<String>(
    TextAmountIsNumericRule(),
    NonEmptyStringRule(),
    FieldLengthMinRule(
        12
    )
)
