/*
 * Holds the reverse-initiate screen's immutable state and builds a new copy from each PartialState
 * through plus, so the screen moves between PIN entry, showing the result and leaving. API
 * progress is kept private and exposed as currentApiState.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateResponse
import com.cyvafen.pesa.domain.validation.ValidatableField

data class ReverseInitiateViewState(
    val currentStep: Step,
    val pin: ValidatableField<String>,
    val response: ReverseInitiateResponse? = null,
    val error: String? = null,
    private val apiState: ApiState = IDLE,
    val packageName: String? = null
) : ApiAwareViewState {
    override val currentApiState: ApiState
        get() = apiState

    /**
     * Every branch keeps the fields it does not name. DisplayPinError and UpdatePin both return to
     * PIN submission with the new pin. DisplayApiState and UpdateRequiredparameters leave the step
     * unchanged.
     */
    operator fun plus(partial: PartialState): ReverseInitiateViewState =
        when (partial) {
            is DisplayResult -> copy(
                currentStep = Step.DISPLAY_RESULT,
                response = partial.result
            )

            is DisplayApiState -> copy(apiState = partial.apiState)
            is DisplayPinError -> copy(
                currentStep = Step.DISPLAY_PIN_SUBMISSION,
                pin = partial.pin
            )

            is BackOutOfScreen -> copy(currentStep = Step.BACK_OUT_OF_SCREEN)
            is UpdatePin -> copy(currentStep = Step.DISPLAY_PIN_SUBMISSION, pin = partial.pin)
            is UpdateRequiredparameters -> copy(packageName = partial.packageName)
        }

    /**
     * The package name stays null here until an UpdateRequiredparameters state has been applied.
     */
    fun getSummaryFields() = mapOf(
        SummaryField.PACKAGE_NAME to packageName
    )
}
