package com.cyvafen.pesa.domain.onboarding.states

/**
 * Update function that clears the sent MSISDN and GUID of the registration and the PIN, and resets the view
 * state back to the starting point of the registration flow.
 *
 * @see [RestartRegistrationViewStateUpdate]
 */
internal object RestartRegistrationStateUpdate : (OnboardingState) -> OnboardingState {

    /**
     * Registration data and PIN are cleared before the view reset; pauseExecution
     * keeps its value.
     */
    override fun invoke(onboardingState: OnboardingState) = onboardingState
        .copy(
            sentMsisdn = "",
            sentGuid = "",
            pin = "",
        )
        .withViewState(RestartRegistrationViewStateUpdate)
}
