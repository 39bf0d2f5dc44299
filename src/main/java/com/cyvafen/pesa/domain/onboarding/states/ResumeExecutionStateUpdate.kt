package com.cyvafen.pesa.domain.onboarding.states

/**
 * Update operation to resume the execution of the onboarding process.
 *
 * @see [OnboardingState.pauseExecution]
 */
internal object ResumeExecutionStateUpdate : (OnboardingState) -> OnboardingState {

    /**
     * Sets the flag unconditionally; resuming a running state changes nothing.
     */
    override fun invoke(onboardingState: OnboardingState) = onboardingState
        .copy(pauseExecution = false)
}
