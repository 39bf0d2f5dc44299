package com.cyvafen.pesa.domain.onboarding.states

/**
 * Message to be logged when an error is acknowledged but the view state holds no error.
 */
internal object OnboardingErrorAcknowledgedMessage : () -> String {

    /**
     * Constant text, used when an acknowledgement arrives with no exception set.
     */
    override fun invoke(): String = "Implementation error. Acknowledged null onboarding error!"
}
