/*
 * Gives withViewState a CredentialsSubmittedViewState carrying the credentials, the outermost of
 * three layers that end in CredentialsSubmittedRegistrationState.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCredentials

internal class CredentialsSubmittedState(private val credentials: RegistrationCredentials) : (OnboardingState) -> OnboardingState {
    override fun invoke(it: OnboardingState): OnboardingState = it.withViewState(CredentialsSubmittedViewState(credentials))
}
