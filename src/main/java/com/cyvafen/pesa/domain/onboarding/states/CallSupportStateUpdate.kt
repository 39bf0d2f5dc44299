package com.cyvafen.pesa.domain.onboarding.states

/**
 * Update function to handle the event of the user wanting to contact customer support.
 *
 * @see [CallSupportViewStateUpdate]
 */
internal object CallSupportStateUpdate : (OnboardingState) -> OnboardingState {

    /**
     * Lifts the call-support view update so it runs against the whole onboarding state.
     */
    override fun invoke(onboardingState: OnboardingState) = onboardingState
        .withViewState(CallSupportViewStateUpdate)
}
