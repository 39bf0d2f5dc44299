/*
 * Immutable state for the bundle screen, holding two optional offer responses and the API state.
 * The plus operator merges one partial update into a copy and replaces only the field that update
 * carries, so the other offer list and the API state remain.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponseTigoShop

data class BuybundleViewState(
        val data: AllofferResponse? = null,
        val dataTigoShop: AllofferResponseTigoShop? = null,
        private val apiState: ApiState = IDLE) : ApiAwareViewState {

    override val currentApiState: ApiState
        get() = apiState

    /**
     * A new API state leaves loaded offers untouched, so earlier data stays visible while a
     * request loads or fails.
     */
    operator fun plus(partialState: PartialState): BuybundleViewState = when(partialState){
        is DisplayApiState  -> copy(apiState = partialState.apiState)
        is DisplayItems  -> copy(data = partialState.data)
        is DisplayItemstigoShop  -> copy(dataTigoShop = partialState.dataTigoShop)
    }

}
