/*
 * Replaces only the codes of a registration view state through copy; a null state passes through
 * as null.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes

internal class AuthenticationRequestedRegistrationState(private val codes: RegistrationCodes) : (RegistrationViewState?) -> RegistrationViewState? {
    override fun invoke(state: RegistrationViewState?): RegistrationViewState? = state?.copy(codes = codes)
}
