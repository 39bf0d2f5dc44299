/*
 * Builds the eStatement screen state by merging the fetched response with the API state stream
 * into one stream of PartialState values. scan folds each partial state into the previous full
 * state, and every result is pushed to the view. The subscription is tied to the presenter's
 * lifecycle.
 */
package com.cyvafen.pesa.tigoapp.eStatement

import android.content.Context

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementResponse
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class TigoappeStatementPresenter(scheduler: Scheduler? = null,
                              private val interactor: TigoappeStatementInteractorClass,
                              private val context:Context,
                              private val initialState: TigoappeStatementViewState? = null)
    :
        RxPresenter<TigoappeStatementView, TigoappeStatementViewState>(scheduler,initialState) {

    private val tag = Tag(Layer.PRESENTER, this)

    override fun bindIntentions(view: TigoappeStatementView) {
        val tag = tag.method("bindIntentions")

        // The response is wrapped as DisplayItems, typed as PartialState so it can merge with the
        // api-state branch.
        val displayItems = interactor.getSelfcaremenu()
                .map<PartialState> {  DisplayItems(it) }

        val apiStates = displayItems.mergeWith(
                interactor.getApiStates
                        .doOnNext { logDebug(tag) { "Got api state $it" } }
                        .map { DisplayApiState(it) }
        )
        // scan emits its seed first, so the view gets the supplied initialState, or else an empty
        // response with IDLE, before any data arrives. For example, DisplayItems(r) followed by
        // DisplayApiState(s) yields a state holding data r and api state s.
        val disposable = apiStates.observeOn(Schedulers.io())
                .scan(initialState ?:  getInitialState(), { fullState, partialState ->
                    fullState + partialState
                })
                .subscribe {
                    pushState(it)
                }
        disposable.watchLifecycle()
    }

    private fun getInitialState() : TigoappeStatementViewState {
        return TigoappeStatementViewState(
                TigoappeStatementResponse(null, null , null))
    }
}
