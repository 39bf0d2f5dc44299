package com.cyvafen.pesa.domain.onboarding.states

/**
 * Update function that notifies the viewer an important event has happened because the user has selected the language.
 *
 * @see [LanguageSelectedViewStateUpdate]
 */
internal object LanguageSelectedStateUpdate : (OnboardingState) -> OnboardingState {

    /**
     * Lifts the language-selected view update to the whole onboarding state, changing nothing else
     * here.
     */
    override fun invoke(onboardingState: OnboardingState) = onboardingState
        .withViewState(LanguageSelectedViewStateUpdate)
}
