package com.cyvafen.pesa.domain.onboarding.states

/**
 * Update operation to pause the execution of the onboarding process.
 *
 * @see [OnboardingState.pauseExecution]
 */
internal object PauseExecutionStateUpdate : (OnboardingState) -> OnboardingState {

    /**
     * Sets the flag unconditionally; pausing an already paused state changes nothing.
     */
    override fun invoke(onboardingState: OnboardingState) = onboardingState
        .copy(pauseExecution = true)
}
