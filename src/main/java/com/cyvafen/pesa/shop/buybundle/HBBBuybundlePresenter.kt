/*
 * Feeds an HBBBuybundleView with HBBBuybundleViewState, loading from the interactor every time
 * because there is no cache check. The HBB offer stream and the API-status stream are merged, and
 * each emission is wrapped as an HBBPartialState. Each one is folded onto the starting state with
 * plus, observed on the io scheduler, and every resulting state is pushed to the view.
 */
package com.cyvafen.pesa.shop.buybundle

import android.content.Context

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.buybundle.HBBBuybundleView
import com.cyvafen.pesa.domain.shop.buybundle.HBBBuybundleViewState
import com.cyvafen.pesa.domain.shop.buybundle.HBBDisplayApiState
import com.cyvafen.pesa.domain.shop.buybundle.HBBDisplayItems
import com.cyvafen.pesa.domain.shop.buybundle.HBBPartialState

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class HBBBuybundlePresenter (
        scheduler: Scheduler? = null,
        private val interactor: BuybundleInteractor,
        private val context: Context,
        private val initialState: HBBBuybundleViewState? = null) : RxPresenter<HBBBuybundleView, HBBBuybundleViewState> (scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)

    override fun bindIntentions(view: HBBBuybundleView){
        val tag = tag.method("bindIntentions")

        // Each offer response emitted by the interactor becomes an HBBDisplayItems partial state.
        val dataDisplay: Observable<HBBPartialState> = interactor.getHBBBuybundleData("", true)
                    .map (::HBBDisplayItems)

            val apiStates: Observable<HBBPartialState> = interactor.getApiStates
                    .doOnNext { logDebug(tag) { "Got api state $it" } }
                    .map(::HBBDisplayApiState)

            // Because scan emits its seed, the starting state (the given one, or the empty
            // default) reaches pushState before the first offer or API state.
            dataDisplay.mergeWith(apiStates).observeOn(Schedulers.io())
                    .scan(initialState ?: getInitialState(), { fullState, partialState -> fullState.plus(partialState) })
                    .subscribe{
                        pushState(it)

                    }.watchLifecycle()



        }

    /**
     * This default start is an HBB response with all three fields null, used only when no
     * initialState was passed in.
     */
    private fun getInitialState(): HBBBuybundleViewState {

        val listItems: AllHBBofferResponse = AllHBBofferResponse(null,null,null)

        return HBBBuybundleViewState(data = listItems)
    }


}
