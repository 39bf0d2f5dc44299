/*
 * Lifts a codes update to the onboarding state by giving withViewState an
 * AuthenticationRequestedViewState built from those codes.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes

internal class AuthenticationRequestedState(private val codes: RegistrationCodes) : (OnboardingState) -> OnboardingState {
    override fun invoke(it: OnboardingState): OnboardingState = it.withViewState(AuthenticationRequestedViewState(codes))
}
