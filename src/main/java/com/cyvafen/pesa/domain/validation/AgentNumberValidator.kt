/*
 * Validates agent numbers by requiring only a non-null, non-empty string.
 */
package com.cyvafen.pesa.domain.validation

class AgentNumberValidator: Validator<String>(NonEmptyStringRule())
