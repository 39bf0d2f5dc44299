/*
 * Puts ConfirmFormInvalidViewState(codes) into the onboarding state through withViewState, the top
 * of this invalid-form update chain.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes

internal class ConfirmFormInvalidState(private val codes: RegistrationCodes) : (OnboardingState) -> OnboardingState {
    override fun invoke(it: OnboardingState): OnboardingState = it.withViewState(ConfirmFormInvalidViewState(codes))
}
