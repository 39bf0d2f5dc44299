package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType

/**
 * Update function invoked after the user has acknowledged the error.
 *
 * Depending on the type of error, we need to perform different actions:
 * - Check first if there really is an error acknowledged from the viewer. If it's not, something is wrong.
 * - Obsolete application: the user is sent to the Play Store.
 * - Critical error: this error is not recoverable from and will close the application.
 * - Non-critical error: the interrupt is cleared so the user can continue interacting with the application.
 */
internal object AcknowledgedErrorViewStateUpdate : (OnboardingViewState) -> OnboardingViewState {

    override fun invoke(onboardingViewState: OnboardingViewState) = onboardingViewState
        .run {
            // Log an implementation error if someone calls this method with a null error.
            if (exception == null) {
                // A null exception means there is nothing to acknowledge; it is logged rather than
                // thrown.
                logError(tag = Tag(Layer.PRESENTER, this, "ONBOARDING_ERROR_ACKNOWLEDGED"),
                    message = OnboardingErrorAcknowledgedMessage)
                // Returns the state unchanged, including any pending interrupt.
                return@run this
            }

            when {
                // Checked before the critical flag, so an obsolete application always goes to the
                // store.
                exception.type == ErrorType.APPLICATION_OBSOLETE -> copy(interrupt = OnboardingInterrupt.GO_TO_PLAY_STORE)
                // Non-critical errors clear the interrupt; every remaining error closes the
                // application.
                !exception.type.critical -> copy(interrupt = null)
                else -> copy(interrupt = OnboardingInterrupt.CLOSE_APPLICATION)
            }
        }
}
