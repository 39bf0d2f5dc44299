/*
 * Validates that the terms and conditions have been accepted, meaning exactly true.
 */
package com.cyvafen.pesa.domain.validation

class TermsAndConditionsValidator: Validator<Boolean>(TermsAndConditionsAreAcceptedRule())
