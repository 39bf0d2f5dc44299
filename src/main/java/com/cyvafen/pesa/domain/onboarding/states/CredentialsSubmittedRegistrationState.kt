/*
 * Copies the registration view state with the new credentials and keeps its other fields; a null
 * state yields null.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCredentials

internal class CredentialsSubmittedRegistrationState(private val credentials: RegistrationCredentials) : (RegistrationViewState?) -> RegistrationViewState? {
    override fun invoke(state: RegistrationViewState?): RegistrationViewState? = state?.copy(credentials = credentials)
}
