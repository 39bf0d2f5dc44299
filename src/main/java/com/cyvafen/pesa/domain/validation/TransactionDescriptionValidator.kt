/*
 * Validator for descriptions whose only rule is a FieldLengthMaxRule built from maximumLength.
 */
package com.cyvafen.pesa.domain.validation

class TransactionDescriptionValidator(maximumLength: Int) :
    Validator<String>(
        FieldLengthMaxRule(maximumLength)
    )
