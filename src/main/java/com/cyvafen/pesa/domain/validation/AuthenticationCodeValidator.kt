/*
 * Validates authentication codes by requiring a non-null, non-empty string.
 */
package com.cyvafen.pesa.domain.validation

class AuthenticationCodeValidator: Validator<String>(NonEmptyStringRule())
