/*
 * Turns the view's pin-submit and next-page intentions into subscriber list fetches, wraps each
 * result as a partial state, merges both streams and folds them into one view state that is pushed
 * to the view. The reachedLastPage flag is shared between the paging stream's filter and its
 * result handler.
 */
package com.cyvafen.pesa.domain.SubscriberList

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.activitylog.ActivityLogInteractor
import com.cyvafen.pesa.domain.activitylog.ActivityLogView
import com.cyvafen.pesa.domain.activitylog.ActivityLogViewState
import com.cyvafen.pesa.domain.activitylog.DisplaySubscriberLogItems
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.logDebug
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class SuscriberListPresenter(
    scheduler: Scheduler,
    private val interactor: ActivityLogInteractor,
    private val initialState: ActivityLogViewState? = null
)
    : RxPresenter<ActivityLogView, ActivityLogViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.INTERACTOR, this)
    private var pin: String = ""
    /**
     * Set only by the next-page stream: an empty page turns it true, and later next-page
     * intentions are then dropped.
     */
    private var reachedLastPage = false


    override fun bindIntentions(view: ActivityLogView) {
        val tag = tag.method("bindIntentions")

        val submitPinIntent = view.submitPinIntentions()
                .doOnNext { logDebug(tag) {"Pin validation succeeded, executing API request..."} }
                .concatMap { interactor.getSubscriberlist() }
                .map { DisplaySubscriberLogItems(it) }
        val loadNexPageIntent = view.loadNextPageIntentions()
                .doOnNext { logDebug(tag) { "Got next page intention" } }
                .filter { !reachedLastPage }
                .concatMap { interactor.getSubscriberlist() }
                .doOnNext { reachedLastPage = it.isEmpty() }
                .map { DisplaySubscriberLogItems(it) }

        // observeOn puts the scan and pushState work on the io scheduler.
        val activityLogObs = submitPinIntent
                .mergeWith(loadNexPageIntent)
                .observeOn(Schedulers.io())

        val disposable =
                activityLogObs
                        .scan(initialState ?: initialState()) { fullState, partialState ->  fullState.plus(partialState) }
                        .subscribe(::pushState) { error -> logDebug(tag) { "Subscriber list request failed: ${error.message}" } }

        watchLifecycle(disposable)
    }

    private fun initialState(): ActivityLogViewState =
            ActivityLogViewState(emptyList(), emptyList(), false)
}
