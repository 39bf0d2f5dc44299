/*
 * Holds the onboarding screen state as an immutable value that changes only through copies. onStep
 * and onPrevious hand navigation to a StepsHistoryStack that starts at SPLASH, and the derived
 * actionBarVisible follows its current step. withRegistrationViewState runs a transformation on
 * the nullable registration sub-state.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.onboarding.LoginCodes
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep.LANGUAGE_SELECTION
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep.MAIN
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep.NONE
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep.SPLASH
import com.cyvafen.pesa.domain.onboarding.StepsHistoryStack
import com.cyvafen.pesa.domain.onboarding.errors.OnboardingException
import java.util.Locale

data class OnboardingViewState(
	val stepsStack: StepsHistoryStack = StepsHistoryStack(SPLASH),
	val registrationViewState: RegistrationViewState? = null,
	val loginCodes: LoginCodes = LoginCodes.EMPTY,
	var supportedLocales: List<Locale> = listOf(),
	val supportPhoneNumber: String = "",

	val interrupt: OnboardingInterrupt? = null,
	val exception: OnboardingException? = null,

	private val apiState: ApiState = IDLE
) : ApiAwareViewState {
	/**
	 * Computed on each read from the current step: hidden for NONE, SPLASH, LANGUAGE_SELECTION and
	 * MAIN, shown for every other step.
	 */
	val actionBarVisible: Boolean
		get() = when (stepsStack.currentUiStep) {
			NONE, SPLASH, LANGUAGE_SELECTION, MAIN -> false
			else -> true
		}

	/**
	 * The apiState constructor field is private, so outside code reads it only through this
	 * ApiAwareViewState property.
	 */
	override val currentApiState: ApiState
		get() = apiState

	fun onStep(step: OnboardingUiStep): OnboardingViewState = copy(stepsStack = stepsStack.on(step))

	fun onPrevious(): OnboardingViewState = copy(stepsStack = stepsStack.onPrevious())

	/**
	 * The transformation gets the sub-state as a nullable receiver and may return null, which
	 * clears registrationViewState in the copy.
	 */
	fun withRegistrationViewState(transformation: RegistrationViewState?.() -> RegistrationViewState?): OnboardingViewState =
		copy(registrationViewState = registrationViewState.transformation())
}
