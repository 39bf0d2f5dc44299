/*
 * Validates a pair of strings by requiring the two to be equal.
 */
package com.cyvafen.pesa.domain.validation

class IdentityValidator: Validator<Pair<String, String>>(FieldsEqualRule())
