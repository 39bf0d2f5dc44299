/*
 * Immutable screen state holding the information response and the current API state, changed only
 * through plus.
 */
package com.cyvafen.pesa.tigoapp.information

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.TigoappInformationResponse

data class informationViewState(
        val data: TigoappInformationResponse? = null,
        private val apiState: ApiState = IDLE) : ApiAwareViewState {

    override val currentApiState: ApiState
        get() = apiState

    /**
     * Each partial state replaces only its own field, so state + DisplayItems(d) keeps the current
     * apiState.
     */
    operator fun plus(partialState: PartialState) = when (partialState) {
        is DisplayApiState -> copy(apiState = partialState.apiState)
        is DisplayItems -> copy(data = partialState.data)
    }
}
