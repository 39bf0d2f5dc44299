/*
 * Turns view intentions into view states. A submitted PIN is validated, and a valid one triggers
 * the first activity log fetch. Next-page intentions fetch further pages until an empty page
 * arrives. API states become display states. All partial states are merged, observed on the io
 * scheduler, and folded by scan into full states. Each full state is pushed to the view, and the
 * subscription is handed to watchLifecycle.
 */
package com.cyvafen.pesa.domain.activitylog

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class ActivityLogPresenter(scheduler: Scheduler, private val interactor: ActivityLogInteractor, private val initialState: ActivityLogViewState? = null) : RxPresenter<ActivityLogView, ActivityLogViewState>(scheduler, initialState) {

    /**
     * Set from the emptiness of the latest fetched page. While true, next-page intentions are
     * dropped before any request is made.
     */
    private var reachedLastPage = false
    private val tag = Tag(Layer.INTERACTOR, this)

    // Last valid PIN, reused for paging requests
    private var pin = ""

    override fun bindIntentions(view: ActivityLogView) {

        val here = tag.method("bindIntentions")

        // The pin field is updated as a side effect before the state is chosen, so the fetch
        // triggered below uses the new PIN.
        val askForPinStates = view.submitPinIntentions()
                .map { ValidatedField.validatedBy(it, interactor::validatePin) }
                .doOnNext { if (it.validationResult.valid == true) pin = it.content }
                .map {
                    if (it.validationResult == VALID) AskForPinConsumed()
                    else AskForPin(it)
                }
                .flatMap {
                // A consumed PIN emits AskForPinConsumed at once, then the first activity log page
                // as it arrives.
                if (it is AskForPinConsumed) { emitWithActivityLogItems(it) }
                else Observable.just(it)
            }

        val activityLogStates = view.loadNextPageIntentions()
                .doOnNext { logDebug(here) { "Got next page intention" } }
                .filter { !reachedLastPage }
                .concatMap { interactor.getActivityLog(pin) }
                .doOnNext { reachedLastPage = it.isEmpty() }
                .map { DisplayActivityLogItems(it) }

        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        val apiStates = interactor.getApiStates
                .doOnNext { logDebug(here) { "Got api state $it" } }
                .map { DisplayApiState(it) }

        val partialStates = askForPinStates
                .mergeWith(activityLogStates)
                .mergeWith(apiStates)
                .observeOn(Schedulers.io())

        // Seeds with the restored state if one was given. Otherwise the seed is the default; for
        // example, that state plus one DisplayActivityLogItems yields the next full state.
        val states = partialStates.scan(initialState ?: getInitialState()) { fullState, partialState ->

            fullState + partialState

        }.subscribe { pushState(it) }

        watchLifecycle(states)
    }

    /**
     * Shares the last-page bookkeeping with the paging stream, so an empty first page blocks
     * further next-page requests.
     */
    private fun emitWithActivityLogItems(partialState: PartialState): Observable<PartialState> =
            Observable.just(partialState).mergeWith(interactor.getActivityLog(pin)
                    .doOnNext { reachedLastPage = it.isEmpty() }
                    .map { DisplayActivityLogItems(it) })


    private fun getInitialState() = ActivityLogViewState(emptyList(), emptyList(), true)
}
