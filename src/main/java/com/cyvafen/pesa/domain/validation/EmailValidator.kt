/*
 * Validates emails as non-empty strings that also pass MatchesEmailRegexRule.
 */
package com.cyvafen.pesa.domain.validation

class EmailValidator: Validator<String>(NonEmptyStringRule(), MatchesEmailRegexRule())
