/*
 * Decides whether onboarding must show the language screen. execute skips the screen when the
 * device is registered and a supported language is already stored. Otherwise it tries to migrate a
 * supported language from legacy preferences, and shows the screen if that fails.
 * onLanguageSelected then stores the user's choice if the state lists it as supported, or reports
 * an implementation error.
 */
package com.cyvafen.pesa.domain.onboarding.steps

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logWarning
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType
import com.cyvafen.pesa.domain.onboarding.states.LANGUAGE_SELECTED
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState
import com.cyvafen.pesa.domain.onboarding.states.RESUME_EXECUTION
import com.cyvafen.pesa.domain.onboarding.states.SHOW_LANGUAGE_SCREEN
import com.cyvafen.pesa.domain.preferences.UserPreferences

import java.util.Locale

import unnamed.parseLocale

class SelectLanguageStep(interactor: OnboardingInteractor, private val preferences: UserPreferences) : OnboardingStep(interactor) {

    private val tag = Tag(Layer.INTERACTOR, this)

    override fun execute(state: OnboardingState) {
        val alreadySelectedInAppLanguage: Locale? = preferences.retrieveLanguage()

        // Both conditions are needed: an unregistered device with a stored language still takes
        // the legacy-migration path below.
        if (preferences.retrieveDeviceStatus().isRegistered && state.isLanguageSupported(alreadySelectedInAppLanguage)) {
            emitPartialState(RESUME_EXECUTION)
            return
        } else {
            val localTag = tag.copy(layer = Layer.MIGRATION, method = "execute")
            // The result is null when there are no legacy preferences or no legacy language;
            // otherwise the legacy string is parsed with parseLocale.
            val alreadySelectedInLegacyLanguage = state.legacyPreferences?.language?.let { parseLocale(it) }
            if (state.isLanguageSupported(alreadySelectedInLegacyLanguage)) {
                logDebug(localTag) { "Language selection detected in legacy preferences and validated positively. Migrating it over to current preferences: $alreadySelectedInLegacyLanguage" }
                // The migrated value becomes the current language, so once the device is
                // registered later runs take the first branch.
                preferences.saveLanguage(alreadySelectedInLegacyLanguage!!)
                emitPartialState(RESUME_EXECUTION)
            } else {
                emitPartialState(SHOW_LANGUAGE_SCREEN)
                // The warning fires only for a legacy value that exists but was rejected; a
                // missing one shows the screen without logging.
                if (alreadySelectedInLegacyLanguage != null) {
                    logWarning(localTag) { "Language selection detected in legacy preferences, but not recognized as a valid value: $alreadySelectedInLegacyLanguage. User will be prompted to select language anyway." }
                }
            }
        }
    }

    fun onLanguageSelected(state: OnboardingState, selectedLanguage: Locale) {
        logDebug(tag.method("onLanguageSelected")) { "Selected language: '$selectedLanguage'" }

        // The choice is checked against the same supported list that execute uses.
        if (state.isLanguageSupported(selectedLanguage)) {
            preferences.saveLanguage(selectedLanguage)
            emitPartialState(LANGUAGE_SELECTED)
        } else {
            // IMPLEMENTATION is used because the screen should never offer an unsupported
            // language.
            onFailure(ErrorType.IMPLEMENTATION, "Language '${selectedLanguage.language}' was just selected, but it's not on the list of supported ones ('${state.parameters?.supportedLocales}`) - implementation error, because user should not be presented with such an option at all")
        }
    }
}
