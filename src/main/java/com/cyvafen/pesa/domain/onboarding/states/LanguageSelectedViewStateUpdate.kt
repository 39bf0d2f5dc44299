package com.cyvafen.pesa.domain.onboarding.states

/**
 * Update function that notifies the viewer an important event has happened because the user has selected the language.
 */
internal object LanguageSelectedViewStateUpdate : (OnboardingViewState) -> OnboardingViewState {

    /**
     * Overwrites any pending interrupt; this update does not store the selected language itself.
     */
    override fun invoke(onboardingViewState: OnboardingViewState) = onboardingViewState
        .copy(interrupt = OnboardingInterrupt.LANGUAGE_SELECTED)
}
