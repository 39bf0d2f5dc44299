package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep

internal object GoToLoginState : (OnboardingState) -> OnboardingState {
    /**
     * The copy runs after onStep, so pauseExecution always ends false here.
     */
    override fun invoke(it: OnboardingState): OnboardingState = it.onStep(OnboardingUiStep.LOGIN).copy(pauseExecution = false)
}
