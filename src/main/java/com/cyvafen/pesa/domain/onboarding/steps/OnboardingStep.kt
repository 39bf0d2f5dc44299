/*
 * Base class for onboarding steps. A subclass's execute reports progress by emitting partial
 * states, each paired with the step itself, through a PublishSubject that is exposed read-only as
 * getPartialStates. Failures go to the shared OnboardingInteractor wrapped in OnboardingException.
 * A PublishSubject does not replay, so a consumer must subscribe before execute runs or it misses
 * earlier states.
 */
package com.cyvafen.pesa.domain.onboarding.steps

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.domain.onboarding.errors.ErrorType
import com.cyvafen.pesa.domain.onboarding.errors.OnboardingException
import com.cyvafen.pesa.domain.onboarding.states.OnboardingPartialState
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.subjects.PublishSubject

abstract class OnboardingStep(private val interactor: OnboardingInteractor) {

    private val tag by lazy { Tag(Layer.INTERACTOR, this) }
    private val states = PublishSubject.create<Pair<OnboardingStep, OnboardingPartialState>>()

    val getPartialStates = states.hide()!!
    
    /**
     * Returns null for any state by default, so no next step is chosen unless a caller assigns
     * this.
     */
    var chooseNextStepGiven: ((OnboardingState) -> OnboardingStep?) = { null }

    abstract fun execute(state: OnboardingState)
    protected fun emitPartialState(partialState: OnboardingPartialState) = 
            states.onNext(this to partialState)

    protected fun onFailure(type: ErrorType, message: String) = interactor.onFailure(this, OnboardingException(type, message))
    protected fun onApiFailure(error: Throwable)              = interactor.onFailure(this, OnboardingException(ErrorType.API, cause = error))


    /**
     * For example, a stored "A" and a new "B" clear the email before "B" is saved. An empty stored
     * value or the same value skips the clearing, but the MSISDN is saved either way.
     */
    protected fun UserPreferences.setMsisdnClearingOldPreferences(msisdn: String) {
        retrieveMsisdn().let { oldMsisdn ->
            if (oldMsisdn.isNotEmpty() && oldMsisdn != msisdn) {
                logDebug(tag.method("saveMsisdn")) {
                    "Detected new MSISDN ($msisdn) to be different than the previous one ($oldMsisdn). Clearing stale preferences."
                }

                saveEmail("")
            }
        }

        saveMsisdn(msisdn)
    }
}
