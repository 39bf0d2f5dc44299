/*
 * Holds the immutable state of the Tigo Pesa payment screen and folds each PartialState into a new
 * copy through plus, so callers replace their state with state + partial. The summary maps read
 * whichever response and package name the partials have stored.
 */
package com.cyvafen.pesa.domain.shop.tigopesapurchase

import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder
import com.cyvafen.pesa.domain.api.requests.TigoShopTransactionResponse
import com.cyvafen.pesa.domain.validation.ValidatableField

data class PaybyTigoPesaViewState(
    val currentStep: Step,
    val pin: ValidatableField<String>,
    val response: TigoShopTransactionResponse? = null,
    val iporesponse: ResponseStatusIPOPlaceOrder? = null,
    val error: String? = null,
    private val apiState: ApiState = IDLE,
    val packageName: String? = null
) : ApiAwareViewState {

    /**
     * Rebuilt on every read; amount and transaction ID stay null until a DisplayResult has stored
     * a response.
     */
    val summaryFields: Map<SummaryField, String?> get() = mapOf(
        SummaryField.PACKAGE_NAME to packageName,
        SummaryField.AMOUNT to response?.amount,
        SummaryField.TRANSACTION_ID to response?.transactionId
    )



    /**
     * Same as summaryFields but read from the IPO order response, and without an amount entry.
     */
    val iposummaryFields: Map<SummaryField, String?> get() = mapOf(
        SummaryField.PACKAGE_NAME to packageName,
        SummaryField.TRANSACTION_ID to iporesponse?.transactionId

    )
    override val currentApiState: ApiState
        get() = apiState

    /**
     * PartialState must be sealed for this when to compile without an else, so a new subtype needs
     * a branch here. Both result partials move to DISPLAY_RESULT, but each sets only its own
     * response field and leaves the other as it was.
     */
    operator fun plus(partial: PartialState) =
        when (partial) {
            is DisplayResult -> copy(
                currentStep = Step.DISPLAY_RESULT,
                response =partial.result
            )
            is DisplayResultIPO -> copy(
                currentStep = Step.DISPLAY_RESULT,
                iporesponse =partial.iporesult
            )
            is DisplayApiState -> copy(apiState = partial.apiState)
            is DisplayPinError -> copy(
                currentStep = Step.DISPLAY_PIN_SUBMISSION,
                pin = partial.pin
            )
            is BackOutOfScreen -> copy(currentStep = Step.BACK_OUT_OF_SCREEN)
            is UpdatePin -> copy(currentStep = Step.DISPLAY_PIN_SUBMISSION,
                    pin = partial.pin
            )
            is UpdateRequiredparameters -> copy (
                     packageName = partial.packageName
            )
        }
}
