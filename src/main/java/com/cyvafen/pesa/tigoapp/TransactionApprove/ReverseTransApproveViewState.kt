/*
 * Holds the approval screen's state: the pending-transactions response, the single-transaction
 * lookup result and the API state, which starts at IDLE.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse

data class ReverseTransApproveViewState(
        val data: TransactionReverseResponse? = null,
        val transactionbyIDResponse: TransactionReverseData? = null,
        val apiState: ApiState = IDLE) : ApiAwareViewState {

    override val currentApiState: ApiState
        get() = apiState

    /**
     * Each partial state replaces exactly one field through copy and keeps the rest, so updates
     * from different streams do not erase each other.
     */
    operator fun plus(partialState: PartialState): ReverseTransApproveViewState {
        return when (partialState) {
            is DisplayApiState -> copy(apiState = partialState.apiState)
            is DisplayItems -> copy(data = partialState.data)
            is TransactionByID -> copy(transactionbyIDResponse = partialState.mtransactionData)
        }
    }
}
