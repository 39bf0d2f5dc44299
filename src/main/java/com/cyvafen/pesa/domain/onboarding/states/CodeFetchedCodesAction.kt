/*
 * Forwards the fetched codes unchanged to the injected withAuthentication transform and returns
 * its result, adding no logic of its own.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes

internal class CodeFetchedCodesAction(
    private val withAuthentication: (RegistrationCodes) -> RegistrationCodes
) : (RegistrationCodes) -> RegistrationCodes {
    override fun invoke(it: RegistrationCodes): RegistrationCodes = withAuthentication(it)
}
