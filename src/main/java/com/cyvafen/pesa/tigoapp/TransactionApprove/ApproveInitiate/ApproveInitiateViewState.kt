/*
 * Immutable state of the approve-initiate screen, advanced by adding PartialState values to it.
 * Each addition returns a copy in which only the fields that partial owns are replaced. Pin,
 * response, error and API state therefore survive transitions that do not mention them.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateResponse
import com.cyvafen.pesa.domain.validation.ValidatableField

data class ApproveInitiateViewState(
        val currentStep: Step,
        val pin: ValidatableField<String>,
        val response: ReverseInitiateResponse? = null,
        val error: String? = null,
        private val apiState: ApiState = IDLE,
        val packageName: String? = null) : ApiAwareViewState
{

        override val currentApiState: ApiState
                get() = apiState

        // The when has no else branch, so every PartialState subtype must be handled here.
        // Example: a state at DISPLAY_PIN_SUBMISSION plus DisplayResult(r) gives DISPLAY_RESULT
        // with response r and the same pin; adding DisplayApiState then changes only apiState and
        // keeps the step.
        operator fun plus(partial: PartialState): ApproveInitiateViewState {
                return when (partial) {
                        is DisplayResult                        -> copy(currentStep = Step.DISPLAY_RESULT, response = partial.result)
                        is DisplayApiState                      -> copy(apiState = partial.apiState)
                        is DisplayPinError                      -> copy(currentStep = Step.DISPLAY_PIN_SUBMISSION, pin = partial.pin)
                        is BackOutOfScreen                      -> copy(currentStep = Step.BACK_OUT_OF_SCREEN)
                        is UpdatePin                            -> copy(currentStep =Step.DISPLAY_PIN_SUBMISSION, pin = partial.pin)
                        is UpdateRequiredparameters-> {

                                copy(
                                        packageName = partial.packageName)
                        }
                }
        }

        fun getSummaryFields(): Map<SummaryField, String?> = mapOf(
                SummaryField.PACKAGE_NAME to packageName,
        )
}
