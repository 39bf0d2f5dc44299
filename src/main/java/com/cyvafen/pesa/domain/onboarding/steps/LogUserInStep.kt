/*
 * Handles the onboarding step that either sends the user to a login form or authenticates at once
 * with the stored MSISDN. execute reads the state's parameters to choose the branch, and the form
 * later calls onLogIn or onLoginCodesInvalid. Every path to authentication goes through
 * authenticate, which emits GO_TO_MAIN on success and passes errors to the failure handlers
 * inherited from OnboardingStep.
 */
package com.cyvafen.pesa.domain.onboarding.steps

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.onboarding.LoginCodes
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType
import com.cyvafen.pesa.domain.onboarding.errors.OnboardingException
import com.cyvafen.pesa.domain.onboarding.states.GO_TO_MAIN
import com.cyvafen.pesa.domain.onboarding.states.GO_TO_SPLASH
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState
import com.cyvafen.pesa.domain.onboarding.states.PAUSE_EXECUTION
import com.cyvafen.pesa.domain.onboarding.states.goToLogin
import com.cyvafen.pesa.domain.onboarding.states.loginFormInvalid
import com.cyvafen.pesa.domain.preferences.UserPreferences

import unnamed.truncateToken

class LogUserInStep(
    interactor: OnboardingInteractor,
    api: TigoApi,
    private val preferences: UserPreferences
) : OnboardingStep(interactor) {

    private val tag = Tag(Layer.INTERACTOR, this)

    private val authenticateInteractor = AuthenticateInteractor(api, preferences)

    override fun execute(state: OnboardingState) {
        val tag = tag.method("execute")
        // Emitted before any branch, so observers always receive PAUSE_EXECUTION ahead of the
        // login, main or splash state.
        emitPartialState(PAUSE_EXECUTION)
        state.parameters?.let { parameters ->
            if (parameters.getLoginRequired == true && state.legacyPreferences?.areValid != true) {
                logDebug(tag) { "Login required in parameters - about to take user to the login screen" }
                // Prefill the login form with the stored MSISDN only when the parameters allow it
                val msisdn =
                    if (parameters.msisdnInLoginRequired == true) {
                        // Only reached when msisdnInLoginRequired is true; otherwise the form gets
                        // an empty MSISDN.
                        preferences.retrieveMsisdn().let { previousMsisdn ->
                            if (previousMsisdn.isNotEmpty() || parameters.headerEnrichmentAgentEnabled == true)
                                previousMsisdn
                             else
                                ""
                        }
                    } else ""
                emitPartialState(goToLogin(msisdn))
            } else {
                logDebug(tag) { "Login wasn't required in parameters - about to authenticate the user straight away" }
                authenticate(preferences.retrieveMsisdn(), null)
            }
        } ?: run {
            // Null parameters send the user back to splash rather than picking a branch.
            emitPartialState(GO_TO_SPLASH)
            logError(this.tag.method("execute")) { "Possible implementation error: Parameters was null on LogUserInStep. Going back to splash screen..." }
        }

    }

    fun onLogIn(msisdn: String, pin: String?) = authenticate(msisdn, pin)

    /**
     * Reports invalid form input as a state without calling the API.
     */
    fun onLoginCodesInvalid(loginCodes: LoginCodes) =
        emitPartialState(loginFormInvalid(loginCodes))

    /**
     * The first callback only logs a truncated token, and the second turns a missing session token
     * into a MISSING_TOKEN failure. GO_TO_MAIN is emitted only when the returned stream succeeds,
     * and its errors are wrapped as API failures.
     */
    private fun authenticate(msisdn: String, pin: String?) {
        authenticateInteractor.authenticate(msisdn, pin,
        { token: String ->
            logDebug(tag.method("authenticate")) {
                "Logged in successfully. Retrieved token as: '${token.truncateToken()}' and about to take user to the main screen."
            }
        },
        { sessionToken: String? ->
            onApiFailure(OnboardingException(ErrorType.MISSING_TOKEN,
                    "After an authentication attempt, session token in the response was: '$sessionToken'"))
        })
        .subscribe({ emitPartialState(GO_TO_MAIN) }, ::onApiFailure)
    }
}
