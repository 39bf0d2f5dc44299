package com.cyvafen.pesa.domain.onboarding.states

/**
 * Update operation to perform when the user acknowledged an error raised during the onboarding.
 *
 * @see [AcknowledgedErrorViewStateUpdate]
 * @see [ClearErrorViewStateUpdate]
 */
internal object AcknowledgedErrorStateUpdate : (OnboardingState) -> OnboardingState {

    /**
     * The interrupt is chosen from the exception before it is cleared; reversed, the
     * null-exception branch would always run.
     */
    override fun invoke(onboardingState: OnboardingState) = onboardingState
        .withViewState(AcknowledgedErrorViewStateUpdate)
        .withViewState(ClearErrorViewStateUpdate)
        .copy(pauseExecution = false)
}
