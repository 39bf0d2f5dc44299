/*
 * Starts from RegistrationCodes.EMPTY rather than any incoming codes and returns what the injected
 * withAuthentication transform makes of it.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes

internal class CodeFetchedEmptyCodesAction(
    private val withAuthentication: (RegistrationCodes) -> RegistrationCodes
) : () -> RegistrationCodes {
    override fun invoke(): RegistrationCodes = withAuthentication(RegistrationCodes.EMPTY)
}
