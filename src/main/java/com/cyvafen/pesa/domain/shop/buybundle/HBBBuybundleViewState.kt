/*
 * Holds the bundle offer screen's state: the fetched offer response, which is null until loaded,
 * and the API state reported through currentApiState.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse

data class HBBBuybundleViewState(
    val data: AllHBBofferResponse? = null,
    private val apiState: ApiState = IDLE
) : ApiAwareViewState {
    override val currentApiState: ApiState
        get() = apiState

    /**
     * Returns a copy with only the partial state's field replaced, so the other is kept; the
     * sealed base keeps this when exhaustive.
     */
    operator fun plus(partialState: HBBPartialState) = when (partialState) {
        is HBBDisplayApiState -> copy(apiState = partialState.apiState)
        is HBBDisplayItems -> copy(data = partialState.data)
    }

}
