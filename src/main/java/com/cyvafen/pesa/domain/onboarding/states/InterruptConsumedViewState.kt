package com.cyvafen.pesa.domain.onboarding.states

internal object InterruptConsumedViewState : (OnboardingViewState) -> OnboardingViewState {
    /**
     * Clearing it consumes the interrupt; every other view field stays unchanged.
     */
    override fun invoke(it: OnboardingViewState): OnboardingViewState = it.copy(interrupt = null)
}
