/*
 * Immutable screen state holding the response and API state; adding a partial state returns a copy
 * with one field replaced.
 */
package com.cyvafen.pesa.domain.shop.chapchap

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.ChapChapResponse

data class ChapChapViewState(
        val data: ChapChapResponse,
        private val apiState: ApiState = IDLE
) : ApiAwareViewState {

    override val currentApiState: ApiState
        get() = apiState

    /**
     * PartialState is sealed, so this when is exhaustive; for example, adding DisplayItems(d)
     * gives a copy with data d and the same apiState.
     */
    operator fun plus(partialState: PartialState): ChapChapViewState = when (partialState) {
        is DisplayApiState -> copy(apiState = partialState.apiState)
        is DisplayItems -> copy(data = partialState.data)
    }
}
