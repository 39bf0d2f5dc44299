/*
 * Holds the latest self-care response and the current API state as an immutable value that the
 * presenter updates through plus.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse

data class TigoappSelfcareViewState(
    val data: TigoappSelfCareResponse? = null,
    private val apiState: ApiState = IDLE) : ApiAwareViewState {
    override val currentApiState: ApiState
        get() = apiState

    /**
     * Each partial state replaces only its own field, so DisplayApiState keeps the loaded data.
     * The when has no else branch, so a new PartialState subtype needs a branch here.
     */
    operator fun plus(partialState: PartialState): TigoappSelfcareViewState = when (partialState) {
        is DisplayItems -> copy(data = partialState.data)
        is DisplayApiState -> copy(apiState = partialState.apiState)
    }
}
