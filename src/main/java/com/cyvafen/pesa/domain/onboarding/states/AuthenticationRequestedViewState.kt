/*
 * Passes AuthenticationRequestedRegistrationState to withRegistrationViewState, so the same codes
 * are carried from the view level down to the registration level.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes

internal class AuthenticationRequestedViewState(private val codes: RegistrationCodes) : (OnboardingViewState) -> OnboardingViewState {
    override fun invoke(it: OnboardingViewState): OnboardingViewState = it.withRegistrationViewState(AuthenticationRequestedRegistrationState(codes))
}
