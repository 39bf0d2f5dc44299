/*
 * Declares, as RxJava streams, the user actions an onboarding screen reports, next to rendering of
 * OnboardingViewState and back-press support taken from its two parent interfaces. Each method
 * returns a stream for a consumer to subscribe to, grouped by flow stage: starting onboarding,
 * language, login, registration with PIN and authentication code, and terms and conditions.
 */
package com.cyvafen.pesa.domain.onboarding

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import com.cyvafen.pesa.domain.BackpressSupportingView
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCredentials
import com.cyvafen.pesa.domain.onboarding.states.OnboardingInterrupt
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState

import io.reactivex.Maybe
import io.reactivex.Observable

import java.util.Locale

interface OnboardingView : ApiAwareRenderingView<OnboardingViewState>,
                           BackpressSupportingView {

    // onboarding orders
    fun onboardingTriggerIntention(): Maybe<Unit>

    /**
     * Unit carries no data; only the moment of emission matters.
     */
    fun onboardingErrorConsumedIntentions(): Observable<Unit>

    /**
     * Carries the OnboardingInterrupt itself, so a consumer can tell which one was consumed.
     */
    fun onboardingInterruptConsumedIntentions(): Observable<OnboardingInterrupt>

    // language selection
    fun languageSelectionIntentions(): Observable<Locale>

    // login
    fun loginIntentions(): Observable<LoginCodes>

    // registration
    fun restartRegistrationIntentions(): Observable<Unit>

    fun callSupportIntentions(): Observable<Unit>

    fun pinEditedIntentions(): Observable<String>

    fun authenticationCodeEnteredIntentions(): Observable<String>

    /**
     * Same String payload as the edit streams, but tied to focus loss.
     */
    fun pinCodeLostFocusIntentions(): Observable<String>

    fun authenticationCodeLostFocusIntentions(): Observable<String>

    fun registrationAuthenticationIntentions(): Observable<RegistrationCodes>

    fun credentialsSubmissionIntentions(): Observable<RegistrationCredentials>

    // terms and conditions
    fun goToTermsAndConditionsIntentions(): Observable<Unit>

    /**
     * The Boolean holds the acceptance choice, so both accepting and declining are reported.
     */
    fun termsAndConditionsAcceptanceIntentions(): Observable<Boolean>
}
