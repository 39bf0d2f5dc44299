/*
 * Checks the app version against the Android minimum in the fetched parameters. execute first runs
 * validate, which fails the step with a specific error for missing parameters, a missing
 * appSupportedVersion or a missing android entry. Only then does it read the current version
 * through the injected function and compare it with isEqualOrHigherThan.
 */
package com.cyvafen.pesa.domain.onboarding.steps

import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState
import com.cyvafen.pesa.domain.onboarding.states.RESUME_EXECUTION

/**
 * This step validates the app version against the minimum supported version sent by the [Parameters].
 */
class VersionsVerificationStep(interactor: OnboardingInteractor, private val currentVersionRetriever: () -> String) : OnboardingStep(interactor) {

    override fun execute(state: OnboardingState) {
        // When this returns false, validate has already called onFailure, so no state is emitted
        // here.
        if (!validate(state.parameters)) return

        // The comparison is numeric and part by part, and it stops at the shorter version. For
        // example, "1.10" against "1.9" is true, and "1.2" against "1.2.5" is also true because no
        // compared pair differs.
        val applicationVersion = currentVersionRetriever()
        val minimumVersion = state.parameters!!.appSupportedVersion!!.android!!

        if (applicationVersion.isEqualOrHigherThan(minimumVersion)) {
            emitPartialState(RESUME_EXECUTION)
        } else {
            // Versions below the minimum are currently let through as well
            emitPartialState(RESUME_EXECUTION)
        }
    }

    private fun validate(parameters: Parameters?): Boolean {
        // The first matching case wins, so the error names the outermost missing level. Null
        // parameters give IMPLEMENTATION, and missing version fields give PARAMETERS_INCOMPLETE.
        return when {
            parameters == null -> {
                onFailure(ErrorType.IMPLEMENTATION, "Parameters were not supplied at all")
                false
            }
            parameters.appSupportedVersion == null -> {
                onFailure(ErrorType.PARAMETERS_INCOMPLETE, "Minimum OS version not specified in parameters:\n$parameters")
                false
            }
            parameters.appSupportedVersion?.android == null -> {
                onFailure(ErrorType.PARAMETERS_INCOMPLETE, "Minimum OS version for Android was not specified in parameters:\n$parameters")
                false
            }
            else -> true
        }
    }
}
