/*
 * Passes a non-empty string that fully matches either the national or the international pattern.
 */
package com.cyvafen.pesa.domain.validation

class PhoneNumberMatchesRegexRule(
    val nationalFormat: Regex,
    val internationalFormat: Regex
): ValidationRule<String>() {

    override fun isValid(value: String?): Boolean =
        value != null && value.isNotEmpty() && (nationalFormat.matches(value) || internationalFormat.matches(value))

}
