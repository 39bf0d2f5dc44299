package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes

/**
 * Method to be executed after user enters the one-time authentication code. Applies [withAuthentication] to empty
 * [RegistrationCodes].
 */
internal class AuthenticationCodeEnteredSupplier(
    private val withAuthentication: (RegistrationCodes) -> RegistrationCodes,
) : () -> RegistrationCodes {

    /**
     * Starts from EMPTY rather than existing codes, so earlier codes are never carried over.
     */
    override fun invoke() = withAuthentication(RegistrationCodes.EMPTY)
}
