package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep
import com.cyvafen.pesa.domain.onboarding.migration.LegacyRegistrationPreferences
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import java.util.Locale

data class OnboardingState(
	val parameters: Parameters? = null,
	val pauseExecution: Boolean = false,
	val sentMsisdn: String? = "",
	val sentGuid: String? = "",
	val pin: String? = "",
	val viewState: OnboardingViewState,

	val legacyPreferences: LegacyRegistrationPreferences? = null
) {
	/**
	 * Computed once per instance from parameters, so every copy recomputes it; missing parameters
	 * mean false.
	 */
	val isRegistrationEnabled: Boolean = parameters?.registerDeviceEnabled ?: false
	fun isLanguageSupported(language: Locale?) = language?.let { parameters?.supportedLocales?.contains(it) } == true
	fun isHeadersEnrichmentEnabled() = parameters?.headerEnrichmentAgentEnabled ?: false
	

	fun withViewState(transformation: (OnboardingViewState) -> OnboardingViewState): OnboardingState =
		copy(viewState = transformation(viewState))

	/**
	 * Existing codes go through ifTransformationRequired; factory builds them only when none
	 * exist. With no registration view state the result stays null, so the codes are dropped.
	 */
	fun withRegistrationCodes(
		factory: () -> RegistrationCodes,
		ifTransformationRequired: (RegistrationCodes) -> RegistrationCodes
	): OnboardingState =
		withViewState {
			it.withRegistrationViewState {
				// The codes are resolved even when there is no registration view state
				val codes = this?.codes?.let(ifTransformationRequired) ?: factory()
				this?.copy(
					codes = codes
				)
			}
		}

	fun onStep(step: OnboardingUiStep): OnboardingState = withViewState { it.onStep(step) }
}
