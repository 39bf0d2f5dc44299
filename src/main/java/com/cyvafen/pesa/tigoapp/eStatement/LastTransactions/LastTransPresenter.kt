/*
 * Turns the view's PIN submissions into a stream of view states. Each submitted PIN is validated
 * through the interactor. A valid PIN is stored and triggers a transactions request, while an
 * invalid one asks for the PIN again with its validation result. API states from the interactor
 * are merged in, and scan folds every partial state onto the initial state and pushes each result
 * to the view.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import android.content.Context

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.LastTransResponse
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class LastTransPresenter(
      scheduler: Scheduler? = null,
      private val interactor: LastTransInteractorClass,
      private val context: android.content.Context,
      private val initialState: LastTransViewState? = null)
    : RxPresenter<LastTransView, LastTransViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)

    /**
     * Holds the last valid PIN. It is written in the doOnNext step before the flatMap reads it, so
     * the request uses the PIN that was just submitted.
     */
    private var pin: String = ""
    public override fun bindIntentions(view: LastTransView) {
        val here = tag.method("bindIntentions")
        val intentions = with(view) {
            submitPinIntentions()
                    .map { ValidatedField.validatedBy(it, interactor::validatePin) }
                    .doOnNext { validatedPin ->
                        // Remember the last valid pin for the transactions request
                        if (validatedPin.validationResult.valid == true) {
                            pin = validatedPin.content
                        }
                    }
                    .map { if (it.validationResult == VALID)
                                AskForPinConsumed()
                           else
                                AskForPin(it) }
                    .flatMap {
                        // A consumed request emits AskForPinConsumed and then DisplayItems once
                        // the transactions arrive. An invalid PIN passes through unchanged as
                        // AskForPin.
                        if (it is AskForPinConsumed)
                            emitWithLastFiveTransactions(it)
                        else
                            Observable.just(it)
                    }
                    .mergeWith(interactor.getApiStates
                            .doOnNext { logDebug(here) { "Got api state $it" } }
                            .map { DisplayApiState(it) })
                    .observeOn(Schedulers.io())
        }

        // The seed is the supplied initialState if there is one, otherwise an empty response with
        // the flag set to true. scan emits that seed first, then one full state per partial state.
        val disposable = intentions.scan(initialState ?: getInitialState()) { fullState: LastTransViewState, partialState: PartialState ->
            fullState.plus(partialState)
        }.subscribe(::pushState)

        disposable.watchLifecycle()
    }

    /**
     * Observable.just emits synchronously, so AskForPinConsumed always comes before the
     * DisplayItems mapped from the request's response.
     */
    private fun emitWithLastFiveTransactions(state: PartialState): Observable<PartialState> =
            Observable.just(state)
                    .mergeWith(interactor.getLastFiveTransactions(pin).map { DisplayItems(it) })

    private fun getInitialState() = LastTransViewState(LastTransResponse(null,null,null), true)
}
