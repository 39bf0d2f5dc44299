package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes

/**
 * Method to be executed once the user has entered the one-time authentication code in the registration flow. The goal
 * is to update the given params.
 */
internal class AuthenticationCodeEnteredTransform(
    private val withAuthentication: (RegistrationCodes) -> RegistrationCodes,
) : (RegistrationCodes) -> RegistrationCodes {

    /**
     * Unlike the supplier, builds on the given codes, so earlier values survive unless
     * withAuthentication replaces them.
     */
    override fun invoke(registrationCodes: RegistrationCodes) = withAuthentication(registrationCodes)
}
