/*
 * Confirms a registration in onboarding. execute pauses the flow until the form answers.
 * onRegistrationDataSubmitted records the PIN, marks the terms as accepted and sends the guid, the
 * PIN, the stored PIN-change flag and the authentication code to the verify call. On success it
 * persists the msisdn, the guid and the REGISTERED device status, notifies dependencies, and then
 * moves to login or resumes. API failures go to onApiFailure, and invalid forms are sent back
 * through onRegistrationDataInvalid without any API call.
 */
package com.cyvafen.pesa.domain.onboarding.steps

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyRequestParameters
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.DeviceStatus
import com.cyvafen.pesa.domain.onboarding.OnboardingDependencies
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState
import com.cyvafen.pesa.domain.onboarding.states.PAUSE_EXECUTION
import com.cyvafen.pesa.domain.onboarding.states.RESUME_EXECUTION
import com.cyvafen.pesa.domain.onboarding.states.goToLogin
import com.cyvafen.pesa.domain.onboarding.states.pinSubmitted
import com.cyvafen.pesa.domain.onboarding.states.registrationConfirmFormInvalid

/**
 * Confirms registration with the authentication code and the PIN code chosen for app access.
 */
class RegistrationConfirmationStep(
        interactor: OnboardingInteractor,
        private val dependencies: OnboardingDependencies,
        private val api: TigoApi
) : OnboardingStep(interactor) {

    private val tag = Tag(Layer.INTERACTOR, this)

    override fun execute(state: OnboardingState) {
        logDebug(tag.method("execute")) { "Confirming registration started" }
        // Nothing else happens here; the flow waits until the UI calls onRegistrationDataSubmitted
        // or onRegistrationDataInvalid.
        emitPartialState(PAUSE_EXECUTION)
    }

    /**
     * Stores provided PIN code and calls API to verify registration.
     */
    fun onRegistrationDataSubmitted(state: OnboardingState,
                                    codes: RegistrationCodes) {
        logDebug(tag.method("onRegistrationDataSubmitted")) { "Authentication and PIN codes submitted ($codes)" }
        // The PIN is emitted into state before the network call, so it is there whether or not
        // verification succeeds.
        emitPartialState(pinSubmitted(codes.pin.content))
        // The acceptance is saved before verify runs, so it stays true even when the call fails.
        dependencies.userPreferences.saveTermsOfConditionsAccepted(true)
        // sentGuid and, in the success callback, sentMsisdn must have been set by an earlier step;
        // if either is null, the non-null assertion throws a NullPointerException.
        api.verify(RegistrationVerifyRequestParameters(state.sentGuid!!, codes.pin.content, dependencies.userPreferences.retrieveisPinChangeRequire(), codes.authentication.content))
                .subscribe({
                    // After saving, the step goes to login with sentMsisdn when getLoginRequired
                    // is true, or when it is absent because the parameters or the flag are null.
                    // Only an explicit false resumes the flow.
                    val userPreferences = dependencies.userPreferences
                    userPreferences.setMsisdnClearingOldPreferences(state.sentMsisdn!!)
                    userPreferences.saveGuid(state.sentGuid)
                    userPreferences.saveDeviceStatus(DeviceStatus.REGISTERED)
                    dependencies.onRegistered(false)
                    // The login form offers the number just registered.
                    emitPartialState(state.parameters?.getLoginRequired?.let { if (it) goToLogin(state.sentMsisdn!!) else RESUME_EXECUTION } ?: goToLogin(state.sentMsisdn!!))
                }, this::onApiFailure)
    }

    /**
     * The submitted codes are emitted back so the form can show them as invalid; no preferences
     * are touched.
     */
    fun onRegistrationDataInvalid(codes: RegistrationCodes) {
        emitPartialState(registrationConfirmFormInvalid(codes))
    }
}
