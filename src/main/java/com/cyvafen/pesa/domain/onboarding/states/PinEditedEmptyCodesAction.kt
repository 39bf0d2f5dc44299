/*
 * Applies the injected withPin transform to RegistrationCodes.EMPTY, so the result never depends
 * on any codes already held.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes

internal class PinEditedEmptyCodesAction(
    private val withPin: (RegistrationCodes) -> RegistrationCodes
) : () -> RegistrationCodes {
    override fun invoke(): RegistrationCodes = withPin(RegistrationCodes.EMPTY)
}
