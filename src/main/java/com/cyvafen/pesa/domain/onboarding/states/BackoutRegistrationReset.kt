package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.validation.UnvalidatedField

/**
 * Update function that resets the authentication code as part of the back out operation.
 */
internal object BackoutRegistrationReset :
    (RegistrationViewState?) -> RegistrationViewState? {
    /**
     * A null registration state stays null; only the authentication code is cleared.
     */
    override fun invoke(registrationViewState: RegistrationViewState?) = registrationViewState
        ?.let { it.copy(codes = it.codes?.withAuthenticationCode(UnvalidatedField(""))) }
}
