/*
 * Runs the self-care screen as a state reducer. Menu responses and API states become partial
 * states, which are merged into one stream, folded onto a starting view state and pushed to the
 * view. The subscription is tied to the presenter's lifecycle.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.content.Context

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class TigoappSelfcarePresenter(
    scheduler: Scheduler? = null,
    private val interactor: TigoappSelfcareInteractorClass,
    private val context: Context,
    private val initialState: TigoappSelfcareViewState? = null) : RxPresenter<TigoappSelfcareView, TigoappSelfcareViewState>(scheduler, initialState) {
    private val tag = Tag(Layer.PRESENTER, this)

    override fun bindIntentions(view: TigoappSelfcareView) {
        val tag = this.tag.method("bindIntentions")

        // Both sources are typed as PartialState so the merged stream has one element type. Items
        // arrive in whatever order they are emitted, so an API state may come before or after the
        // menu.
        val changes = interactor.getSelfcaremenu().map<PartialState> { DisplayItems(it) }
            .mergeWith(interactor.getGetApiStates()
                .doOnNext { logDebug(tag) { "Got api state $it" } }
                .map(::DisplayApiState))
            .observeOn(Schedulers.io())
        val subscription = changes
            .scan(initialState ?: getInitialState()){
                    fullState,
                    partialState -> fullState + partialState
        }
            .subscribe { pushState(it)

            }
        subscription.watchLifecycle()
    }

    private fun getInitialState() = TigoappSelfcareViewState(TigoappSelfCareResponse(null, null, null))
}
