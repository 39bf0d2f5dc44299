/*
 * Immutable state for the balance screen, moved forward by adding PartialState values with plus.
 * Each addition returns a new copy and leaves the receiver unchanged. The apiState value is
 * private and is read through currentApiState.
 */
package com.cyvafen.pesa.domain.balance

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.validation.ValidatableField

data class BalanceViewState(
        val currentStep: Step,
        val pin: ValidatableField<String>,
        val balance: String? = null,
        val error: String? = null,
        private val apiState: ApiState = IDLE
) : ApiAwareViewState {

    override val currentApiState: ApiState get() = apiState

    /**
     * Each partial changes only its own fields. For example, DisplayPinError sets
     * Step.DISPLAY_PIN_SUBMISSION and the new pin but keeps balance, error and apiState. No branch
     * here sets error.
     */
    operator fun plus(partial: PartialState) = when (partial) {
        is DisplayResult -> copy(currentStep = Step.DISPLAY_RESULT, balance = partial.balance)
        is DisplayApiState -> copy(apiState = partial.apiState)
        is DisplayPinError -> copy(currentStep = Step.DISPLAY_PIN_SUBMISSION, pin = partial.pin)
        is BackOutOfScreen -> copy(currentStep = Step.BACK_OUT_OF_SCREEN)
    }
}
