/*
 * Drives the activity log screen by merging a first page load, next-page requests from the view
 * and API states from the interactor into one stream of partial states. Each partial state is
 * folded onto the previous view state with scan, and every resulting state is pushed to the view.
 * A shared flag stops further page requests once the interactor returns an empty page. The
 * subscription is registered with watchLifecycle.
 */
package com.cyvafen.pesa.tigoapp.activitylog

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.activitylog.ActivityLogInteractor
import com.cyvafen.pesa.domain.activitylog.ActivityLogView
import com.cyvafen.pesa.domain.activitylog.ActivityLogViewState
import com.cyvafen.pesa.domain.activitylog.DisplayActivityLogItems
import com.cyvafen.pesa.domain.activitylog.DisplayApiState
import com.cyvafen.pesa.domain.activitylog.PartialState
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Scheduler

class TigoAppActivityLogPresenter(
    scheduler: Scheduler,
    private val interactor: ActivityLogInteractor,
    private val initialState: ActivityLogViewState? = null
) : RxPresenter<ActivityLogView, ActivityLogViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.INTERACTOR, this)
    /**
     * Passed unchanged to every getActivityLog call here and never reassigned in this class.
     */
    private var pin: String = ""
    /**
     * Set from each loaded page's emptiness and read by the next-page filter, so once a page comes
     * back empty, later next-page intentions send no request.
     */
    private var reachedLastPage: Boolean = false

    override fun bindIntentions(view: ActivityLogView) {
        val method = tag.method("bindIntentions")
        // Reset on every binding so that a re-bound view can page again.
        reachedLastPage = false

        val getActivityLogItems = interactor.getActivityLog(pin)
            .doOnNext { reachedLastPage = it.isEmpty() }
            .map<PartialState> { response -> DisplayActivityLogItems(response) }

        val loadNextPage = view.loadNextPageIntentions()
            .doOnNext { logDebug(method) { "Got next page intention" } }
            .filter { !reachedLastPage }
            .concatMap { interactor.getActivityLog(pin) }
            .doOnNext { reachedLastPage = it.isEmpty() }
            .map<PartialState> { response -> DisplayActivityLogItems(response) }

        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        val getApiStates = interactor.getApiStates
            .doOnNext { logDebug(method) { "Got api state $it" } }
            .map { state -> DisplayApiState(state) }

        val itemStateChangeObservable: Observable<PartialState> =
            getActivityLogItems.mergeWith(loadNextPage)

        val compositeObservable: Observable<PartialState> =
            itemStateChangeObservable.mergeWith(getApiStates)
                .observeOn(Schedulers.io())

        val initial: ActivityLogViewState = initialState ?: getInitialState()
        val disposable: Disposable = compositeObservable
            .scan(initial) { prevState, partialState -> prevState.plus(partialState) }
            .subscribe { viewState -> pushState(viewState) }

        watchLifecycle(disposable)
    }

    // Emits the given state, followed by the activity log items loaded for the current pin
    private fun emitWithActivityLogItems(state: PartialState): Observable<PartialState> {
        return Observable.just(state)
            .mergeWith(interactor.getActivityLog(pin)
                .map { response -> DisplayActivityLogItems(response) })
    }

    private fun getInitialState(): ActivityLogViewState {
        // Two empty lists and a true flag, used only when no initialState was passed in.
        return ActivityLogViewState(
            listOf(),
            listOf(),
            true
        )
    }
}
