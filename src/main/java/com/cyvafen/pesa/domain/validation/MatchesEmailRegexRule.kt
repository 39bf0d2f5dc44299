package com.cyvafen.pesa.domain.validation

/**
 * The whole string must look like an e-mail address: a local part, "@", and a domain with at
 * least one dot.
 */
class MatchesEmailRegexRule : ValidationRule<String>() {

    override fun isValid(value: String?): Boolean = value != null && EMAIL.matches(value)

    private companion object {
        val EMAIL = Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}")
    }
}
