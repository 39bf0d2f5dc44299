/*
 * Binds the information screen to one stream that merges the info response with API state updates.
 * Each update is folded into a running view state, every result is pushed to the view, and the
 * subscription is tied to the lifecycle through watchLifecycle.
 */
package com.cyvafen.pesa.tigoapp.information

import android.content.Context

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.TigoappInformationResponse
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class InformationPresenter(
    scheduler: Scheduler? = null,
    private val interactor: InformationInteractorClass,
    private val context: Context,
    private val initialState: informationViewState? = null

): RxPresenter<informationView, informationViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)

    override fun bindIntentions(view: informationView) {

        val tag = tag.method("bindIntentions")

        // Typing the map as PartialState lets mergeWith accept DisplayApiState items alongside
        // DisplayItems.
        val getApiStates = interactor.getAppInfo()
            .map<PartialState> { DisplayItems(it) }
            .mergeWith(interactor.getGetApiStates()
                .doOnNext { logDebug(tag) { "Got api state $it" } }
                .map { DisplayApiState(it) }
            )
            .observeOn(Schedulers.io())
            .scan(initialState ?: getInitialState(),
                BiFunction { fullState: informationViewState, partialState: PartialState ->
                    fullState + partialState })

        val disposable = getApiStates
            .subscribe { pushState(it) }

        disposable.watchLifecycle()
    }

    /**
     * Default seed: a response with all three fields null, pushed before any data arrives.
     */
    private fun getInitialState(): informationViewState {

        return informationViewState(TigoappInformationResponse(null, null, null))
    }
}
