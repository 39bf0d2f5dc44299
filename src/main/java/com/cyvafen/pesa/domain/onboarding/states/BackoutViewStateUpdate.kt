package com.cyvafen.pesa.domain.onboarding.states

/**
 * Update function that resets the registration flow back to the previous screen.
 *
 * @see [OnboardingViewState.onPrevious]
 * @see [BackoutRegistrationReset]
 */
internal object BackoutViewStateUpdate : (OnboardingViewState) -> OnboardingViewState {

    /**
     * Steps back first, then clears the authentication code on the registration part of the
     * resulting state.
     */
    override fun invoke(onboardingViewState: OnboardingViewState) = onboardingViewState
        .onPrevious()
        .withRegistrationViewState(BackoutRegistrationReset)
}
