/*
 * Holds the last-transactions screen state and folds partial updates into it. Each update returns
 * a new copy in which only the affected fields change.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.LastTransResponse
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

data class LastTransViewState(val data: LastTransResponse? = null,
                              val askForPin: Boolean = false,
                              val pin: ValidatableField<String> = UnvalidatedField(""),
                              private val apiState: ApiState = IDLE) : ApiAwareViewState {
    /**
     * This is set from apiState when the object is built. Because copy builds a new instance, the
     * exposed value follows every DisplayApiState update.
     */
    override val currentApiState = apiState

    operator fun plus(partialState: PartialState): LastTransViewState {
        return when (partialState) {
            is DisplayItems -> {
                copy(data = partialState.data)
            }
            is DisplayApiState -> {
                copy(apiState = partialState.apiState)
            }
            is AskForPinConsumed -> {
                // Clears only the flag. The pin keeps the value set by the last AskForPin.
                copy(askForPin = false)
            }
            is AskForPin -> {
                copy(askForPin = true,
                        pin = partialState.pin)
            }
        }
    }
}
