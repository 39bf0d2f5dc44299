/*
 * Overwrites just the codes of a registration view state through copy, keeping other fields; a
 * null state stays null.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes

internal class ConfirmFormInvalidRegistrationState(private val codes: RegistrationCodes) : (RegistrationViewState?) -> RegistrationViewState? {
    override fun invoke(state: RegistrationViewState?): RegistrationViewState? = state?.copy(codes = codes)
}
