/*
 * Wires the onboarding view's intention streams to the interactor and sends the resulting view
 * states back to the view. Some intentions, such as language selection, login and credentials
 * submission, only call an interactor method and ignore its result. The rest become partial states
 * and are merged into one stream. That stream goes to the interactor, which combines it with its
 * own states, and each result's viewState is pushed only when it differs from the previous one.
 * API error reactions are handed to the interactor as a stream, while the other subscriptions pass
 * through watchLifecycle.
 */
package com.cyvafen.pesa.domain.onboarding

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.states.BACKOUT
import com.cyvafen.pesa.domain.onboarding.states.CALL_SUPPORT
import com.cyvafen.pesa.domain.onboarding.states.ONBOARDING_ERROR_ACKNOWLEDGED
import com.cyvafen.pesa.domain.onboarding.states.OnboardingPartialState
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.domain.onboarding.states.RESTART_REGISTRATION
import com.cyvafen.pesa.domain.onboarding.states.apiStateChangedTo
import com.cyvafen.pesa.domain.onboarding.states.authenticationCodeEntered
import com.cyvafen.pesa.domain.onboarding.states.authenticationCodeValidatedOnTheFly
import com.cyvafen.pesa.domain.onboarding.states.onboardingInterruptConsumed
import com.cyvafen.pesa.domain.onboarding.states.pinEdited
import com.cyvafen.pesa.domain.onboarding.states.pinValidatedOnTheFly
import com.cyvafen.pesa.domain.onboarding.states.registrationAuthenticationRequested
import com.cyvafen.pesa.domain.onboarding.states.termsAndConditionsAccepted
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.type
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

/**
 * The first scheduler goes to RxPresenter, while backgroundScheduler is used to subscribe the
 * state stream and the onboarding trigger.
 */
class OnboardingPresenter(
    scheduler: Scheduler,
    private val backgroundScheduler: Scheduler,
    private val interactor: OnboardingInteractor
) : RxPresenter<OnboardingView, OnboardingViewState>(scheduler) {

    /**
     * Identifies this presenter in debug log lines.
     */
    private val tag = Tag(Layer.PRESENTER, this)
    /**
     * Fire-and-forget bindings are made first and the state stream last. The merged-input
     * subscription is handed to watchLifecycle through doOnSubscribe, so the inner subscription
     * goes through watchLifecycle as well as the outer one.
     */
    override fun bindIntentions(view: OnboardingView) {
        // Intentions triggering some action that doesn't need to react onto
        // the resulting events.
        bindFireAndForgetIntentions(view)

        // The interactor's return value is produced by map and then dropped by the empty
        // subscribe, so only the call's side effect counts; a submission never becomes a partial
        // state.
        view.credentialsSubmissionIntentions()
            .map {
                interactor.onRegistrationNext(it)
            }
            .subscribe()
            .watchLifecycle()

        // Lets the interactor react to API errors.
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        // `mergedUserInputs` returns a stream that will process the intentions into
        // 'partial states' of the onboarding flow, not to be confused with
        // actual view states used to render the view. The interactor reduces
        // them into states on the background scheduler.
        interactor
            .getStatesMergedWith(
                mergedUserInputs(view)
                    .doOnSubscribe { it.watchLifecycle() }
            )
            .subscribeOn(backgroundScheduler)
            .map { it.viewState }
            .distinctUntilChanged()
            .doOnNext { pushedState -> logDebug(tag) { "Pushing new view state:\n$pushedState\nto the view" } }
            .subscribe(::pushState)
            .watchLifecycle()
    }

    /**
     * Each intention becomes one partial state: payload-free constants such as BACKOUT, the
     * intention's own value, or the interactor's validation result. The merged stream emits these
     * in arrival order across all sources.
     */
    private fun mergedUserInputs(view: OnboardingView): Observable<OnboardingPartialState> {
        // Restarting calls the interactor before RESTART_REGISTRATION is emitted, and opening the
        // terms and conditions emits apiStateChangedTo(IDLE) rather than a state of its own.
        return view.backPressIntentions()
            .map { BACKOUT }
            .mergeWith(
                view.restartRegistrationIntentions()
                    .doOnNext { interactor.onRegistrationRestarted() }
                    .map { RESTART_REGISTRATION }
            )
            .mergeWith(
                view.registrationAuthenticationIntentions()
                    .map { interactor.onAuthenticationAndPinCodeSubmitted(it) }
                    .map { registrationAuthenticationRequested(it) }
            )
            .mergeWith(view.pinEditedIntentions().map { pinEdited(it) })
            .mergeWith(
                view.pinCodeLostFocusIntentions()
                    .map { pin -> interactor.validatePin(pin) }
                    .map { pinValidatedOnTheFly(it) }
            )
            .mergeWith(
                view.authenticationCodeLostFocusIntentions()
                    .map { authCode -> interactor.validateAuthenticationCode(authCode) }
                    .map { authenticationCodeValidatedOnTheFly(it) })
            .mergeWith(
                view.authenticationCodeEnteredIntentions()
                    .map { authenticationCodeEntered(it) })
            .mergeWith(
                view.termsAndConditionsAcceptanceIntentions()
                    .map { termsAndConditionsAccepted(it) })
            .mergeWith(
                view.goToTermsAndConditionsIntentions()
                    .map { apiStateChangedTo(IDLE) })
            .mergeWith(
                view.callSupportIntentions()
                    .map { CALL_SUPPORT })
            .mergeWith(
                view.onboardingInterruptConsumedIntentions()
                    .map { onboardingInterruptConsumed(it) })
            .mergeWith(
                view.onboardingErrorConsumedIntentions()
                    .map { ONBOARDING_ERROR_ACKNOWLEDGED }
            )
    }

    /**
     * Some intentions are 'fire-off'. They should trigger some interactor logic, but their
     * results are irrelevant.
     */
    private fun bindFireAndForgetIntentions(view: OnboardingView) {
        // The trigger is subscribed on backgroundScheduler, but delay without a scheduler waits
        // the 500 ms on RxJava's computation scheduler, so begin() is called there.
        view.onboardingTriggerIntention()
            .subscribeOn(backgroundScheduler)
            .delay(500, TimeUnit.MILLISECONDS)
            .subscribe { interactor.begin() }
            .watchLifecycle()

        // Each selected language is logged and passed straight to the interactor; nothing feeds
        // back into the state stream.
        view.languageSelectionIntentions()
            .doOnNext { locale ->
                logDebug(tag) { "Passing language selection intention ('$locale') to ${interactor.type()}" }
            }
            .subscribe { language -> interactor.onLanguageSelected(language) }
            .watchLifecycle()

        // Like credentials submission, login runs interactor.onLogin inside map and discards its
        // result.
        view.loginIntentions()
            .doOnNext {
                logDebug(tag) { "Passing login intention to ${interactor.type()}" }
            }
            .map { interactor.onLogin(it) }
            .subscribe()
            .watchLifecycle()
    }
}
