package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.domain.onboarding.states.RegistrationViewState
import com.cyvafen.pesa.logError

/**
 * Logs an error when the current step is reached but the view state holds no registration view state.
 */
internal class LogNoRegistrationViewStateError(private val activity: OnboardingActivity,
                                               private val viewState: OnboardingViewState)
    : () -> Unit {
    /**
     * The tag names populateCurrentStepLayout, not this class; the message carries the current
     * step and full view state for diagnosis.
     */
    override fun invoke() = logError(activity.tag.method("populateCurrentStepLayout")) {
        "${viewState.stepsStack.currentUiStep} reached, but no ${RegistrationViewState::class.java.simpleName} in the view state:\n$viewState\nImplementation error?"
    }
}
