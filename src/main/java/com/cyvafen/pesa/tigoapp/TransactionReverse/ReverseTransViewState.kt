/*
 * Immutable view state for the transaction-reverse screen. It holds the reversal list response,
 * one transaction's data and the current API state. Each partial state is folded in with plus,
 * which copies the state and replaces only the field that partial state carries.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse

data class ReverseTransViewState(
    val data: TransactionReverseResponse? = null,
    val transactionbyIDResponse: TransactionReverseData? = null,
    val apiState: ApiState = IDLE) : ApiAwareViewState {

    override val currentApiState: ApiState
        get() = apiState

    /**
     * The when has no else branch, so it must cover every PartialState in this package, and adding
     * a new subclass needs a new branch here. Example: state + TransactionByID(d) keeps data and
     * apiState and sets transactionbyIDResponse to d.
     */
    operator fun plus(partialState: PartialState): ReverseTransViewState{
        return when (partialState){
            is DisplayApiState -> copy(apiState = partialState.apiState)
            is DisplayItems -> copy(data = partialState.data)
            is TransactionByID -> copy(transactionbyIDResponse = partialState.mtransactionData)
        }
    }
}
