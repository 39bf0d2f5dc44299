package com.cyvafen.pesa.domain.onboarding.states

/**
 * Update function that clears the registration request, the login session and the auth token, and resets the view
 * state back to the starting point of the registration flow.
 *
 * @see [RestartRegistrationViewStateUpdate]
 */
internal object RestartRegistrationStateUpdate : (OnboardingState) -> OnboardingState {

    /**
     * Registration, session and token data are cleared before the view reset; executionPaused
     * keeps its value.
     */
    override fun invoke(onboardingState: OnboardingState) = onboardingState
        .copy(
            registrationRequest = null,
            loginSession = null,
            authToken = null,
        )
        .withViewState(RestartRegistrationViewStateUpdate)
}
