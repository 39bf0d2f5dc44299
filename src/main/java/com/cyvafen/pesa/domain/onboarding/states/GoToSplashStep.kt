package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep

/**
 * Update function that switches the UI step to the SPLASH screen.
 *
 * @see [OnboardingState.onStep]
 */
internal object GoToSplashStep : (OnboardingState) -> OnboardingState {

    /**
     * Jumps straight to SPLASH through onStep; no other field is set here.
     */
    override fun invoke(onboardingState: OnboardingState) = onboardingState
        .onStep(step = OnboardingUiStep.SPLASH)
}
