/*
 * Defines the named steps that move the onboarding flow from one immutable OnboardingState to the
 * next. Each step is built by stateTransition, which wraps a lambda in an OnboardingPartialState.
 * Its plus returns a new state derived from the one passed in, and the action text becomes the
 * step's name. Steps touch a small shared set of fields: the pauseExecution flag, the view state's
 * interrupt, exception, apiState and loginCodes, the registration codes through
 * withRegistrationCodes, and the current UI step through onStep. Where a step calls both onStep
 * and copy, the order decides which value of pauseExecution survives.
 */
package com.cyvafen.pesa.domain.onboarding.states

import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.LoginCodes
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep
import com.cyvafen.pesa.domain.onboarding.errors.OnboardingException
import com.cyvafen.pesa.domain.onboarding.migration.LegacyRegistrationPreferences
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCredentials
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField
import unnamed.obfuscatePin

/**
 * pauseExecution false means the flow is no longer waiting. PAUSE_EXECUTION sets it back to true.
 */
val RESUME_EXECUTION =
    stateTransition(
        action = "Execution resumed"
    ) { state -> state.copy(pauseExecution = false) }

val PAUSE_EXECUTION =
    stateTransition(
        action = "Execution paused"
    ) { state -> state.copy(pauseExecution = true) }

/**
 * The whole new state comes from ShowLanguageScreenStateUpdate built on the current state; this
 * wrapper adds only the name.
 */
val SHOW_LANGUAGE_SCREEN =
    stateTransition(
        action = "Navigating to language selection screen"
    ) { state ->
        ShowLanguageScreenStateUpdate(state)
    }

/**
 * As with the language screen, GoToMainStep produces the entire result.
 */
val GO_TO_MAIN =
    stateTransition(
        action = "Navigating to the main screen"
    ) { state ->
        GoToMainStep(state)
    }

/**
 * BackoutStateUpdate decides the whole result; this wrapper only names it.
 */
val BACKOUT =
    stateTransition(
        action = "Backing out of current screen"
    ) { state ->
        BackoutStateUpdate(state)
    }

/**
 * Sets the interrupt and leaves pauseExecution as it was. The interrupt stays set until
 * onboardingInterruptConsumed clears it.
 */
val CALL_SUPPORT =
    stateTransition(
        action = "Calling support"
    ) { state ->
        state.withViewState { viewState -> viewState.copy(interrupt = OnboardingInterrupt.CALL_SUPPORT) }
    }

/**
 * Of all interrupts, only LANGUAGE_SELECTED leaves pauseExecution false once it is consumed.
 */
val LANGUAGE_SELECTED =
    stateTransition(
        action = "Language selected"
    ) { state ->
        state.withViewState { viewState -> viewState.copy(interrupt = OnboardingInterrupt.LANGUAGE_SELECTED) }
    }

val GO_TO_SPLASH =
    stateTransition(
        "Going to Splash Screen"
    ) { state ->
        GoToSplashStep(state)
    }

/**
 * Like the other interrupts, this one is cleared by onboardingInterruptConsumed, which then sets
 * pauseExecution to true.
 */
val RESTART_REGISTRATION =
    stateTransition(
        "Restarting the registration process"
    ) { state ->
        state.withViewState { viewState -> viewState.copy(interrupt = OnboardingInterrupt.REGISTRATION_RESTARTED) }
    }

/**
 * Only the exception is cleared; the interrupt, apiState and pauseExecution are kept.
 */
val ONBOARDING_ERROR_ACKNOWLEDGED =
    stateTransition(
        "Onboarding error was acknowledged by the user (eg. error dialog dismissed)"
    ) { state ->
        state.withViewState { viewState -> viewState.copy(exception = null) }
    }

/** A named change to the onboarding state; [plus] applies it to the whole state. */
abstract class OnboardingPartialState(val name: String) {
    /**
     * Returns a new state built from main and does not change main, so one partial state can be
     * applied to any number of states.
     */
    abstract operator fun plus(main: OnboardingState): OnboardingState
}

// Wraps a state transformation into a named partial state
private fun stateTransition(
    action: String,
    transformation: (state: OnboardingState) -> OnboardingState
) =
    object : OnboardingPartialState(action) {
        // The lambda runs again on every call, with whatever state is passed in.
        override fun plus(main: OnboardingState) = transformation(main)
    }

/**
 * Clears the current interrupt even when it differs from the one named. A mismatch only logs. For
 * example, consuming CALL_SUPPORT while LANGUAGE_SELECTED is set logs, clears LANGUAGE_SELECTED
 * and sets pauseExecution to true.
 */
fun onboardingInterruptConsumed(interrupt: OnboardingInterrupt) =
    stateTransition(action = "Onboarding interrupt consumed '$interrupt'") { state ->
        if (state.viewState.interrupt != interrupt) {
            logError(tag = Tag(Layer.PRESENTER, state, "onboardingInterruptConsumed")) {
                "Possible implementation error. Consumed '$interrupt' but " +
                    "current interrupt was '" +
                    "${state.viewState.interrupt}'. Current interrupt will be removed."
            }
        }
        // pauseExecution depends only on the argument, not on the interrupt that was removed:
        // LANGUAGE_SELECTED gives false, and any other value gives true.
        state.withViewState { viewState ->
            viewState.copy(interrupt = null)
        }.copy(pauseExecution = interrupt != OnboardingInterrupt.LANGUAGE_SELECTED)
    }

/**
 * The parameters are kept on the state and also copied into the view state. A null support phone
 * number becomes an empty string there.
 */
fun parametersFetched(parameters: Parameters) =
    stateTransition(action = "Parameters successfully fetched from the API") { state ->
        state.copy(parameters = parameters).withViewState { viewState ->
            viewState.copy(
                supportedLocales = parameters.supportedLocales,
                supportPhoneNumber = parameters.customerSupportPhoneNumber ?: ""
            )
        }
    }

/**
 * Stored as given, without checks. The action text embeds the preferences' toString.
 */
fun legacyPreferencesRetrieved(
    legacyPreferences: LegacyRegistrationPreferences
) = stateTransition(
    action = "Legacy preferences retrieved as: $legacyPreferences"
) { state -> state.copy(legacyPreferences = legacyPreferences) }

/**
 * pauseExecution is set after onStep, so false wins over any loading flag onStep leaves behind.
 */
fun takeToRegistrationConfirmation(sentMsisdn: String, sentGuid: String) =
    stateTransition(action = "Navigating to registration confirmation screen (automatically)") { state ->
        state.onStep(step = OnboardingUiStep.REGISTRATION_AUTHENTICATE)
            .copy(
                pauseExecution = false,
                sentMsisdn = sentMsisdn,
                sentGuid = sentGuid
            )
    }

/**
 * Replaces the registration codes wholesale; both the factory and the updater return the given
 * codes, so whether codes existed before makes no difference.
 */
fun registrationAuthenticationRequested(codes: RegistrationCodes) =
    stateTransition(
        action = "Registration authentication attempt made by the user"
    ) { state ->
        state.withRegistrationCodes(factory = { codes }) { codes }
    }

/**
 * Here pauseExecution is set before onStep runs, so any change onStep makes to it stands, unlike
 * in goToLogin.
 */
fun goToRegistration(registrationViewState: RegistrationViewState) =
    stateTransition(action = "Navigating to registration screen") { state ->
        state.copy(
            pauseExecution = true,
            viewState = state.viewState.withRegistrationViewState { registrationViewState }
        ).onStep(step = OnboardingUiStep.REGISTRATION_SUBMIT_CREDENTIALS)
    }

fun termsAndConditionsAccepted(acceptance: Boolean) =
    stateTransition(action = "Acceptance of terms and conditions set to: $acceptance") { state ->
        state.withRegistrationCodes(
            factory = { RegistrationCodes.EMPTY }
        ) { codes -> codes.copy(termsAndConditionsAccepted = UnvalidatedField(acceptance)) }
    }

fun pinEdited(editedPin: String) = stateTransition(
    action = "Detected PIN being edited on the fly and changed to '${editedPin.obfuscatePin()}' now"
) { state ->
    val withPin = { codes: RegistrationCodes ->
        codes.withPinCode(UnvalidatedField(editedPin))
    }
    state.withRegistrationCodes(
        factory = { withPin(RegistrationCodes.EMPTY) }
    ) { it.copy(pin = UnvalidatedField(editedPin)) }
}

/**
 * Both paths apply the code through withAuthenticationCode, starting from EMPTY when no codes
 * exist yet.
 */
fun authenticationCodeEntered(authenticationCode: String) = stateTransition(
    action = "Authentication code entered ('${authenticationCode.obfuscatePin()}"
) { state ->
    val withAuthentication: (RegistrationCodes) -> RegistrationCodes = { codes ->
        codes.withAuthenticationCode(UnvalidatedField(authenticationCode))
    }
    state.withRegistrationCodes(
        factory = { withAuthentication(RegistrationCodes.EMPTY) }
    ) { codes -> withAuthentication(codes) }
}

/**
 * pauseExecution is set after onStep so that it is always true once this transition runs.
 */
fun goToLogin() =
    stateTransition(action = "Navigating to login screen") { state ->
        state.onStep(step = OnboardingUiStep.LOGIN).copy(pauseExecution = true)
    }

/**
 * loginCodes are replaced after onStep, so the prepopulated MSISDN and an empty PIN overwrite
 * whatever onStep set; pauseExecution is forced true last.
 */
fun goToLogin(prepopulatedMsisdn: String) = stateTransition(
    action = "Navigating to login screen with prepopulated MSISDN '$prepopulatedMsisdn'"
) { state ->
    state
        .onStep(step = OnboardingUiStep.LOGIN)
        .withViewState { viewState ->
            viewState.copy(
                loginCodes = LoginCodes(
                    msisdn = UnvalidatedField(prepopulatedMsisdn),
                    pin = UnvalidatedField("")
                )
            )
        }.copy(pauseExecution = true)
}

fun pinSubmitted(pin: String) = stateTransition(
    action = "Injecting the state with set PIN ('${pin.obfuscatePin()})'"
) { state -> state.copy(pin = pin) }

/**
 * The already validated field is stored as is, through withPinCode on both the new-codes and the
 * existing-codes path.
 */
fun pinValidatedOnTheFly(pin: ValidatableField<String>) =
    stateTransition(
        action = "Pin validated on the fly ('${pin.obfuscatePin()}')"
    ) { state ->
        state.withRegistrationCodes(
            factory = { RegistrationCodes.EMPTY.withPinCode(pin = pin) }
        ) { codes -> codes.withPinCode(pin = pin) }
    }

/**
 * Mirrors pinValidatedOnTheFly for the authentication code.
 */
fun authenticationCodeValidatedOnTheFly(
    code: ValidatableField<String>
) = stateTransition(
    action = "Authentication code validated on the fly ('${code.obfuscatePin()}')"
) { state ->
    state.withRegistrationCodes(
        factory = { RegistrationCodes.EMPTY.withAuthenticationCode(code = code) }
    ) { codes -> codes.withAuthenticationCode(code = code) }
}

/**
 * The parameter is named state, so the lambda calls the onboarding state onboardingState to keep
 * the two apart.
 */
fun apiStateChangedTo(state: ApiState) = stateTransition(
    action = "API state changes to: '$state'"
) { onboardingState ->
    onboardingState.withViewState { viewState ->
        viewState.copy(apiState = state)
    }
}

/**
 * CredentialsSubmittedState is invoked on the current state, and pauseExecution is then forced
 * true over whatever it returned.
 */
fun credentialsSubmitted(credentials: RegistrationCredentials) =
    stateTransition(
        action = "Registration credentials have been submitted: '$credentials'"
    ) { state -> CredentialsSubmittedState(credentials)(state).copy(pauseExecution = true) }

/**
 * Stores the given invalid codes wholesale, so their validation results replace the current codes.
 */
fun registrationConfirmFormInvalid(codes: RegistrationCodes) =
    stateTransition(
        action = "Confirmation form invalid: '$codes'"
    ) { state ->
        state.withRegistrationCodes(factory = { codes }) { codes }
    }

/**
 * Replaces loginCodes entirely with the invalid codes, which keep their validation results for the
 * view.
 */
fun loginFormInvalid(codes: LoginCodes) =
    stateTransition(action = "Login form invalid '$codes'") { state ->
        state.withViewState { viewState -> viewState.copy(loginCodes = codes) }
    }

/**
 * Same shape as authenticationCodeEntered: the fetched code is stored as an unvalidated field, on
 * EMPTY codes when none exist.
 */
fun codeFetched(fetchedCode: String) =
    stateTransition(action = "Authentication code fetched as '${fetchedCode.obfuscatePin()}'") { state ->
        val withAuthentication = { codes: RegistrationCodes ->
            codes.withAuthenticationCode(UnvalidatedField(fetchedCode))
        }
        state.withRegistrationCodes(
            factory = { withAuthentication(RegistrationCodes.EMPTY) }
        ) { codes -> withAuthentication(codes) }
    }

/**
 * The state is left loading while the exception is shown. ONBOARDING_ERROR_ACKNOWLEDGED clears
 * only the exception and does not reset pauseExecution.
 */
fun receivedOnboardingError(exception: OnboardingException) =
    stateTransition(action = "Got onboarding exception '$exception'") { state ->
        state.withViewState { viewState ->
            viewState.copy(exception = exception)
        }.copy(pauseExecution = true)
    }
