/*
 * Holds the eStatement purchase screen state and folds partial updates into it through plus, each
 * returning a modified copy. Result, PIN error, PIN update and back-out updates change
 * currentStep. API-state and parameter updates leave the step as it was.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementpurchaseResponse
import com.cyvafen.pesa.domain.validation.ValidatableField

data class EstatementPurchaseViewState(
        val currentStep: Step,
        val pin: ValidatableField<String>,
        val response: TigoappeStatementpurchaseResponse? = null,
        val error: String? = null,
        private val apiState: ApiState = IDLE,
        val packageName: String? = null
): ApiAwareViewState{

    override val currentApiState = apiState

    /**
     * The when is used as an expression over a sealed class, so it must cover every PartialState
     * subclass to compile. DisplayPinError and UpdatePin produce the same change.
     */
    operator fun plus(partial: PartialState) = when(partial){
        is DisplayResult -> copy(
                currentStep= Step.DISPLAY_RESULT,
                response = partial.result
        )
        is DisplayApiState -> copy(
                apiState = partial.apiState
        )
        is DisplayPinError -> copy(
                currentStep= Step.DISPLAY_PIN_SUBMISSION,
                pin= partial.pin
        )
        is BackOutOfScreen -> copy(
                currentStep= Step.BACK_OUT_OF_SCREEN
        )
        is UpdatePin -> copy(
                currentStep = Step.DISPLAY_PIN_SUBMISSION,
                pin = partial.pin
        )
        is UpdateRequiredparameters -> copy(
                packageName = partial.packageName
        )
    }

    /**
     * Rebuilt on each read. The value stays null until UpdateRequiredparameters sets packageName.
     */
    val summaryFields: Map<SummaryField, String?>
        get() {
            return mapOf(
                    Pair(SummaryField.PACKAGE_NAME,packageName)
            )
        }
}
