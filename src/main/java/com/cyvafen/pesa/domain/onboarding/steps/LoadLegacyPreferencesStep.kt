/*
 * Loads the legacy registration preferences through the injected loader and emits them as a
 * legacyPreferencesRetrieved partial state, ignoring the incoming onboarding state.
 */
package com.cyvafen.pesa.domain.onboarding.steps

import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.domain.onboarding.migration.LegacyRegistrationPreferences
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState
import com.cyvafen.pesa.domain.onboarding.states.legacyPreferencesRetrieved

class LoadLegacyPreferencesStep(
    interactor: OnboardingInteractor,
    private val legacyPreferencesLoader: () -> LegacyRegistrationPreferences
) : OnboardingStep(interactor) {

    /**
     * The loader runs synchronously on every execute call.
     */
    override fun execute(state: OnboardingState) {
        emitPartialState(legacyPreferencesRetrieved(legacyPreferencesLoader()))
    }
}
