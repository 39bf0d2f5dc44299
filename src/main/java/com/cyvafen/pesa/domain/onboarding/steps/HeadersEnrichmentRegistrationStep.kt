/*
 * Runs the headers-enrichment part of registration. It refuses to start when offline or on Wi-Fi,
 * and otherwise sends a freshly generated GUID to the header enrichment URL taken from the state's
 * parameters. The response's msisdn and access token are saved to user preferences together with
 * the GUID before RESUME_EXECUTION is emitted. PAUSE_EXECUTION is emitted once the request is
 * subscribed, and any request error is reported as NO_CONNECTIVITY.
 */
package com.cyvafen.pesa.domain.onboarding.steps

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.HeadersEnrichmentGuidRequestParameters
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.OnboardingDependencies
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState
import com.cyvafen.pesa.domain.onboarding.states.PAUSE_EXECUTION
import com.cyvafen.pesa.domain.onboarding.states.RESUME_EXECUTION
import unnamed.generateGuid
import unnamed.logNullAndReturnEmpty
import unnamed.sanitizePhoneNumber

class HeadersEnrichmentRegistrationStep(
    interactor: OnboardingInteractor,
    private val dependencies: OnboardingDependencies,
    private val api: TigoApi
) : OnboardingStep(interactor) {

    private val tag = Tag(Layer.INTERACTOR, this)

    override fun execute(state: OnboardingState) {
        // Connectivity is checked before Wi-Fi, so a device with no network gets NO_CONNECTIVITY
        // rather than WI_FI_DISALLOWED.
        if (!dependencies.networkStatusController.isConnected()) {
            onFailure(ErrorType.NO_CONNECTIVITY, "Registration without the internet is impossible")
        } else if (dependencies.networkStatusController.isOnWiFi()) {
            onFailure(ErrorType.WI_FI_DISALLOWED, "Registration on wi-fi is impossible")
        } else {
            proceed(state)
        }
    }

    private fun proceed(state: OnboardingState) {
        val here = tag.method("proceed")

        logDebug(here) { "Network conditions have been met (not on wi-fi); about to proceed with headers enrichment" }
        val guid = generateGuid()
        // Requires state.parameters and its headerEnrichmentUrl to be non-null; if either is null,
        // a NullPointerException is thrown here.
        logDebug(here) { "About to send a generated GUID to headers enrichment url (${state.parameters!!.headerEnrichmentUrl!!})" }
        api.sendGuid(
                state.parameters!!.headerEnrichmentUrl!!,
                HeadersEnrichmentGuidRequestParameters(guid),
                dependencies.testMsisdn?.sanitizePhoneNumber()
            )
            .doOnComplete { logDebug(here) { "Guid '$guid' have been sent to '${state.parameters!!.headerEnrichmentUrl!!}'" } }
            .subscribe({
                // Null msisdn or accessToken fields go through logNullAndReturnEmpty with their
                // names, so onComplete always receives Strings.
                onComplete(it.msisdn.logNullAndReturnEmpty(here, "msisdn"), guid, it.accessToken.logNullAndReturnEmpty(here, "accessToken"))
            }, {
                onFailure(ErrorType.NO_CONNECTIVITY, "Headers enrichment request failed: ${it.message}")
            })
        // Emitted right after subscribing. RESUME_EXECUTION comes only from onComplete, so a
        // failed request never resumes from this step.
        emitPartialState(PAUSE_EXECUTION)
    }

    private fun onComplete(msisdn: String, guid: String, accessToken: String) {
        logDebug(tag.method("onNext")) { "Headers enrichment stage complete. Saving obtained data to preferences." }
        saveToPreferences(msisdn, guid, accessToken)
        emitPartialState(RESUME_EXECUTION)
    }

    /**
     * Writes the msisdn first through setMsisdnClearingOldPreferences, then the GUID and token.
     */
    private fun saveToPreferences(msisdn: String, guid: String, accessToken: String) {
        dependencies.userPreferences.run {
            setMsisdnClearingOldPreferences(msisdn)
            saveGuid(guid)
            saveToken(accessToken)
        }
    }

}
