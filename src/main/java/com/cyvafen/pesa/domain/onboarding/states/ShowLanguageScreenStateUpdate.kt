package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep

/**
 * Update function that switches the view state to the language selection screen and pauses the registration.
 */
internal object ShowLanguageScreenStateUpdate : (OnboardingState) -> OnboardingState {

    /**
     * The pause is applied after the step change, so it holds whatever onStep returns.
     */
    override fun invoke(onboardingState: OnboardingState) = onboardingState
        .onStep(step = OnboardingUiStep.LANGUAGE_SELECTION)
        .copy(pauseExecution = true)
}
