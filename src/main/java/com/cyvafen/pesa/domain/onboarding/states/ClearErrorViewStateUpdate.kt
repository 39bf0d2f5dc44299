package com.cyvafen.pesa.domain.onboarding.states

/**
 * Update function to clean the current exception, if any, from the view state object.
 */
internal object ClearErrorViewStateUpdate : (OnboardingViewState) -> OnboardingViewState {

    /**
     * Only the exception is set to null; the interrupt is left untouched.
     */
    override fun invoke(onboardingViewState: OnboardingViewState) = onboardingViewState
        .copy(exception = null)
}
