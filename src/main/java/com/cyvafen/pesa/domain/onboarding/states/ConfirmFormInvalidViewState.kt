/*
 * Passes ConfirmFormInvalidRegistrationState(codes) to withRegistrationViewState, so the codes
 * travel from the view level down to the registration level.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes

internal class ConfirmFormInvalidViewState(private val codes: RegistrationCodes) : (OnboardingViewState) -> OnboardingViewState {
    override fun invoke(it: OnboardingViewState): OnboardingViewState = it.withRegistrationViewState(ConfirmFormInvalidRegistrationState(codes))
}
