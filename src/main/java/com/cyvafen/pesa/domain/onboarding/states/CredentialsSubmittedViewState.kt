/*
 * Hands withRegistrationViewState a CredentialsSubmittedRegistrationState built from the same
 * credentials, linking the view layer to the registration layer.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCredentials

internal class CredentialsSubmittedViewState(private val credentials: RegistrationCredentials) : (OnboardingViewState) -> OnboardingViewState {
    override fun invoke(it: OnboardingViewState): OnboardingViewState = it.withRegistrationViewState(CredentialsSubmittedRegistrationState(credentials))
}
