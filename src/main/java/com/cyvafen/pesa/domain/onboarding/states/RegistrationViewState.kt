/*
 * Immutable snapshot of the registration screen: two display flags plus optional credentials and
 * codes that default to null.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCredentials

data class RegistrationViewState(
    val emailVisible: Boolean,
    val enablePhoneText: Boolean,
    val credentials: RegistrationCredentials? = null,
    val codes: RegistrationCodes? = null
)
