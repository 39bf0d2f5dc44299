/*
 * Immutable state of the activity log screen: the activity and subscriber lists, a PIN prompt flag
 * with its field, and the API state. Each PartialState is applied through plus, which returns a
 * copy that changes only that update's own fields.
 */
package com.cyvafen.pesa.domain.activitylog

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.responses.ActivityLogItem
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberListData
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

data class ActivityLogViewState(
    val list: List<ActivityLogItem>,
    val sublist: List<ResponseStatusSubscriberListData>,
    val askForPin: Boolean = false,
    val pin: ValidatableField<String> = UnvalidatedField(""),
    private val apiState: ApiState = IDLE
) : ApiAwareViewState {
    override val currentApiState: ApiState
        get() = apiState

    /**
     * The when covers every subclass of the sealed PartialState, so adding a subclass fails to
     * compile until it is handled here; AskForPinConsumed clears the flag but leaves pin as it
     * was.
     */
    operator fun plus(partialState: PartialState): ActivityLogViewState = when (partialState) {
        is DisplayApiState -> copy(apiState = partialState.apiState)
        is DisplayActivityLogItems -> copy(list = partialState.list)
        is AskForPin -> copy(askForPin = true, pin = partialState.pin)
        is AskForPinConsumed -> copy(askForPin = false)
        is DisplaySubscriberLogItems -> copy(sublist = partialState.list)
    }
}
