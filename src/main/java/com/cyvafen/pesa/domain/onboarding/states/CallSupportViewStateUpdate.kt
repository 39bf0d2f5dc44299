package com.cyvafen.pesa.domain.onboarding.states

/**
 * Update function to handle the event of the user wanting to contact customer support.
 */
internal object CallSupportViewStateUpdate : (OnboardingViewState) -> OnboardingViewState {

    /**
     * Only the interrupt is set; the exception and steps are left unchanged.
     */
    override fun invoke(onboardingViewState: OnboardingViewState) = onboardingViewState
        .copy(interrupt = OnboardingInterrupt.CALL_SUPPORT)
}
