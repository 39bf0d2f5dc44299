/*
 * Passes only an explicit true, so null and false both fail.
 */
package com.cyvafen.pesa.domain.validation

class TermsAndConditionsAreAcceptedRule: ValidationRule<Boolean>() {
    override fun isValid(value: Boolean?): Boolean = value == true
}
