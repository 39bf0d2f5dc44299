package com.cyvafen.pesa.domain.codes.initiator

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.codes.Code
import com.cyvafen.pesa.domain.codes.CodeType
import com.cyvafen.pesa.domain.validation.ValidatableField

// Wraps a state transformation into a transition that carries a readable description.
private fun stateTransition(
    description: String,
    transformation: (PaymentInitiatorViewState) -> PaymentInitiatorViewState
) = object : PaymentInitiatorStateTransition(description) {
    // plus hands the given state to the transformation and returns its result.
    override fun plus(main: PaymentInitiatorViewState) = transformation(main)
}

fun codeTypeSelectionMade(selectedType: CodeType) =
    stateTransition("User selected the type of code with which they intend to pay: '$selectedType'") {
        // Only QR sets initiateQrScan; NUMBER leaves it untouched and just opens the merchant number
        // dialog.
        when (selectedType) {
            CodeType.QR -> it.copy(
                initiateQrScan = true,
                dialogState = NoDialogState
            )
            CodeType.NUMBER -> it.copy(
                dialogState = EnterMerchantNumberState
            )
        }
    }

val CODE_TYPE_SELECTION_REQUESTED =
    stateTransition("User initiated code payment and is about to be prompted to choose between code types") {
        it.copy(dialogState = CodeTypeSelectionState)
    }

fun errorEncountered(error: IncorrectCodeState) =
    stateTransition("Error encountered while processing code: '$error'") {
        it.copy(
            dialogState = error
        )
    }

/**
 * initiateQrScan works as a one-shot flag; clearing it keeps the scan from being started again.
 */
val INITIATE_QR_SCAN_INTENTION_CONSUMED =
    stateTransition("The intention of initiating a QR scan consumed.") { it.copy(initiateQrScan = false) }

fun proceedToPayment(validatedCode: ValidatableField<Code>) =
    stateTransition("Proceeding to payment with validated code: '$validatedCode'") {
        it.copy(
            validatedCode = validatedCode ,
            dialogState = NoDialogState
        )
    }

val MANUAL_CODE_ENTRY_REQUESTED =
    stateTransition("User requested to input code manually") {
        it.copy(dialogState = EnterMerchantNumberState)
    }

/**
 * Any API state change also drops a pending QR scan intention; dialogs show only when the new
 * state equals IDLE.
 */
fun apiStateChangedTo(state: ApiState) =
    stateTransition("API state changes to: '$state'") {
        it.copy(
            currentApiState = state,
            initiateQrScan = false,
            showDialogState = state == IDLE
        )
    }

val OPERATION_CANCELLED =
    stateTransition("User cancelled operation") { PaymentInitiatorViewState.DEFAULT }

fun codeUpdated(code: ValidatableField<Code>) =
    stateTransition("Code has been updated to: ") {
        it.copy(validatedCode = code)
    }

/**
 * Returns the whole state to DEFAULT rather than only clearing the code, so the dialog, API and QR
 * flags are reset too and the payment intention cannot fire twice.
 */
val PROCEED_TO_PAYMENT_CONSUMED =
    stateTransition("The intention of proceeding to payment consumed. Nullifying the code to avoid repetitive actions.") { PaymentInitiatorViewState.DEFAULT }
