package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.LoginCodes
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep
import com.cyvafen.pesa.domain.onboarding.StepsHistoryStack

/**
 * Update function that resets the registration flow back to the starting point (language selection).
 */
internal object RestartRegistrationViewStateUpdate : (OnboardingViewState) -> OnboardingViewState {

    /**
     * History is rebuilt from LANGUAGE_SELECTION, dropping earlier steps; the exception is not
     * reset.
     */
    override fun invoke(onboardingViewState: OnboardingViewState) = onboardingViewState
        .copy(
            stepsStack = StepsHistoryStack(OnboardingUiStep.LANGUAGE_SELECTION),
            loginCodes = LoginCodes.EMPTY,
            interrupt = null,
        )
}
