/*
 * Takes no input and returns null on every call, since Nothing? allows no other value.
 */
package com.cyvafen.pesa.domain.onboarding.states

internal object TermsAndConditionsAcceptedAction : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
