/*
 * Validates sanitized phone numbers against the national and international patterns from
 * parameters.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.api.responses.Parameters
import unnamed.sanitizePhoneNumber

class PhoneNumberValidator(parameters: Parameters): Validator<String>(
    NonEmptyStringRule(),
    PhoneNumberMatchesRegexRule(
        Regex(parameters.nationalFormat ?: ""),
        Regex(parameters.internationalFormat ?: "")
    )
) {

    override fun validate(value: String?): ValidationResult {
        // The rules judge the sanitized text, while a null value bypasses sanitizing and reaches
        // them as is.
        val sanitized = value?.let(::sanitizePhoneNumber)

        return super.validate(sanitized)
    }

}
