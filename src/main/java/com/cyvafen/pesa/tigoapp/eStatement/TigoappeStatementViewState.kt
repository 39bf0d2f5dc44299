/*
 * Immutable screen state holding the eStatement response and the current API state. plus returns a
 * copy with one field replaced. Its when covers every PartialState subtype without an else, so a
 * new subtype needs a branch here.
 */
package com.cyvafen.pesa.tigoapp.eStatement

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementResponse

data class TigoappeStatementViewState(val data : TigoappeStatementResponse? = null,
                                   private val apiState: ApiState = IDLE):ApiAwareViewState {

    override val currentApiState: ApiState
        get() = apiState
    operator fun plus(partialState: PartialState): TigoappeStatementViewState {
        return when (partialState) {
            is DisplayApiState -> copy(apiState = partialState.apiState)
            is DisplayItems -> copy(data = partialState.data)
        }
    }
}
