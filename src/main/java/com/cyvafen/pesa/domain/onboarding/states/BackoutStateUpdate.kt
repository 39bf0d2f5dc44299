package com.cyvafen.pesa.domain.onboarding.states

/**
 * Update function that backs the registration flow out to the previous screen.
 *
 * @see [BackoutViewStateUpdate]
 */
internal object BackoutStateUpdate : (OnboardingState) -> OnboardingState {

    /**
     * Delegates entirely to the view-state update; nothing else is touched here.
     */
    override fun invoke(onboardingState: OnboardingState) = onboardingState
        .withViewState(BackoutViewStateUpdate)
}
