/*
 * Pairs a validatable msisdn with an optional email field that defaults to null.
 */
package com.cyvafen.pesa.domain.onboarding.registration

import com.cyvafen.pesa.domain.validation.ValidatableField

data class RegistrationCredentials(
        val msisdn: ValidatableField<String>,
        val email: ValidatableField<String>? = null
)
