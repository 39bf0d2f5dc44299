/*
 * Feeds a BuybundleView with BuybundleViewState built from bundle offers. If the services already
 * hold a cached bundle list, one state is pushed at once. Otherwise the interactor's offer stream
 * and its API-status stream are merged. Each emission becomes a partial state, is folded onto the
 * starting state, and every folded result is pushed.
 */
package com.cyvafen.pesa.shop.buybundle

import android.content.Context

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.buybundle.BuybundleView
import com.cyvafen.pesa.domain.shop.buybundle.BuybundleViewState
import com.cyvafen.pesa.domain.shop.buybundle.DisplayApiState
import com.cyvafen.pesa.domain.shop.buybundle.DisplayItemstigoShop
import com.cyvafen.pesa.domain.shop.buybundle.PartialState

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class BuybundlePresenter (
        scheduler: Scheduler? = null,
        private val interactor: BuybundleInteractor,
        private val context: Context,
        private val initialState: BuybundleViewState? = null) : RxPresenter<BuybundleView, BuybundleViewState> (scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)

    override fun bindIntentions(view: BuybundleView){
        // The local tag narrows the class tag to this method, so the debug log below is labelled
        // with it.
        val tag = tag.method("bindIntentions")

        // Use the bundle list already held by the services when present, otherwise load it
        if (context.fromServices { cachedBuybundleTigoShop?.sellPackageList } != null) {
            // On the cached path the interactor is never called, and the only state pushed is the
            // starting state with the services' bundle data applied through plus.
            pushState((initialState ?: getInitialStateTigoShop()).plus(DisplayItemstigoShop(context.fromServices { getBuybundleTigoShop })))

        }else{


            val dataDisplay: Observable<PartialState> = interactor.getBuybundleDataTigoShop("", true)
                    .map (::DisplayItemstigoShop)

            val apiStates: Observable<PartialState> = interactor.getApiStates
                    .doOnNext { logDebug(tag) { "Got api state $it" } }
                    .map(::DisplayApiState)

            // scan emits its seed first, so the starting state is pushed before any data arrives.
            // After that, each partial state from either stream is applied with plus to the
            // previous full state, in arrival order.
            dataDisplay.mergeWith(apiStates).observeOn(Schedulers.io())
                    .scan(initialState ?: getInitialStateTigoShop(), { fullState, partialState -> fullState.plus(partialState) })
                    .subscribe{
                        pushState(it)

                    }.watchLifecycle()



        }


    }

    private fun getInitialState(): BuybundleViewState {

        val listItems: AllofferResponse = AllofferResponse(null,null,null)

        return BuybundleViewState(data = listItems)
    }


    /**
     * This is the starting state used when none is given: a TigoShop response with all three
     * fields null, so the view begins with no offers.
     */
    private fun getInitialStateTigoShop(): BuybundleViewState {

        val listItems: com.cyvafen.pesa.domain.api.requests.AllofferResponseTigoShop = com.cyvafen.pesa.domain.api.requests.AllofferResponseTigoShop(
                null, null, null)

        return BuybundleViewState(dataTigoShop = listItems)
    }
}
