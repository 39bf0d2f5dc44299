/*
 * Holds the immutable state of the pay-with-code screen and reduces each incoming partial state
 * into a new copy through plus. Step changes drive the flow from the form to confirmation, to the
 * result dialog, or to the contact picker. Going back is resolved by getPreviousStep, which plus
 * calls on BackPressed. summaryFields reads the confirmation and result data that those steps
 * stored, so its values fill in only as the flow advances.
 */
package com.cyvafen.pesa.domain.codes.payment

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.AmountValidatedOnTheFly
import com.cyvafen.pesa.domain.transfers.BackPressed
import com.cyvafen.pesa.domain.transfers.DescriptionValidatedOnTheFly
import com.cyvafen.pesa.domain.transfers.DisplayApiState
import com.cyvafen.pesa.domain.transfers.DisplayContacts
import com.cyvafen.pesa.domain.transfers.DisplayForm
import com.cyvafen.pesa.domain.transfers.DisplayPinError
import com.cyvafen.pesa.domain.transfers.DisplaySummary
import com.cyvafen.pesa.domain.transfers.FormContentTopUp
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.OperationResult
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.ReceiverNumberValidatedOnTheFly
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.Step.BACK_OUT_OF_SCREEN
import com.cyvafen.pesa.domain.transfers.Step.CONFIRM_TRANSACTION
import com.cyvafen.pesa.domain.transfers.Step.FILL_FORM
import com.cyvafen.pesa.domain.transfers.Step.RESULT_DIALOG
import com.cyvafen.pesa.domain.SummaryField.AMOUNT
import com.cyvafen.pesa.domain.SummaryField.LOCATION
import com.cyvafen.pesa.domain.SummaryField.MERCHANT_ID
import com.cyvafen.pesa.domain.SummaryField.MERCHANT_NAME
import com.cyvafen.pesa.domain.SummaryField.RECEIVER_NAME
import com.cyvafen.pesa.domain.SummaryField.RECEIVER_NUMBER
import com.cyvafen.pesa.domain.SummaryField.TRANSACTION_DATE
import com.cyvafen.pesa.domain.SummaryField.TRANSACTION_ID
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.contacts.ShowContactPicker
import com.cyvafen.pesa.domain.transfers.sendmoney.OnTheFlyValidations
import com.cyvafen.pesa.domain.transfers.sendmoney.OnTheFlyValidationsTopUp

/**
 * recipient is not part of MoneyTransferViewState and is not touched by plus itself; in the shown
 * code only the displayForm transition replaces it. A new state starts with an IDLE API state, no
 * contacts and fresh validations.
 */
data class PayWithCodeViewState(
    val recipient: Recipient,

    override val currentStep: Step,

    override val form: CodeFormContent? = null,

    override val confirmState: TransactionConfirmViewState? = null,

    override val result: MoneyTransferResult? = null,

    override val currentApiState: ApiState = IDLE,

    override val contactList: List<Recipient> = emptyList(),

    override val onTheFlyValidations: OnTheFlyValidations = OnTheFlyValidations(),

    override val refreshToolbar: Boolean = true

) : MoneyTransferViewState {

    override val formTopUp: FormContentTopUp?
        get() = TODO("not implemented")

    override val onTheFlyValidationsTopUP: OnTheFlyValidationsTopUp
        get() = TODO("not implemented")

    /**
     * Each known partial state yields a copy that changes only the fields it concerns, so for
     * example a state at CONFIRM_TRANSACTION plus BackPressed becomes FILL_FORM with confirmState
     * and form kept.
     */
    override fun plus(partialState: PartialState): PayWithCodeViewState {

        // DisplayPinError and DisplayForm work through the safe-call operator on existing values,
        // so with a null confirmState or form they leave it null; the form must first be set by a
        // displayForm transition. DisplayForm also resets every on-the-fly validation.
        return when (partialState) {
            is DisplaySummary -> copy(currentStep = Step.CONFIRM_TRANSACTION, confirmState = partialState.summary)
            is OperationResult -> copy(currentStep = Step.RESULT_DIALOG, result = partialState.result)
            is BackPressed -> copy(currentStep = getPreviousStep(currentStep))
            is DisplayPinError -> copy(confirmState = confirmState?.copy(pin = partialState.pin))
            is DisplayApiState -> copy(currentApiState = partialState.apiState)
            is DisplayContacts -> copy(contactList = partialState.contacts)
            is ShowContactPicker -> copy(currentStep = Step.CONTACT_PICKER)
            is AmountValidatedOnTheFly ->
                copy(onTheFlyValidations = onTheFlyValidations.copy(amount = partialState.result))
            is DescriptionValidatedOnTheFly ->
                copy(onTheFlyValidations = onTheFlyValidations.copy(description = partialState.result))
            is ReceiverNumberValidatedOnTheFly ->
                copy(onTheFlyValidations = onTheFlyValidations.copy(receiverNumber = partialState.result))
            is DisplayForm -> copy(
                form = form?.update(partialState.form),
                onTheFlyValidations = OnTheFlyValidations()
            )
            is PayWithCodeStateTransition -> partialState.plus(this)
            else -> {
                // An unknown partial state is logged at debug level only, not treated as an error.
                logDebug(Tag(Layer.PRESENTER, this)) { "Partial state ${partialState.type()} is not recognized!" }
                // Returning the same instance leaves the state unchanged, so an unhandled partial
                // state is silently ignored.
                this
            }
        }
    }

    /**
     * The map is rebuilt on every read. Entries stay null until their source exists: before
     * OperationResult arrives, TRANSACTION_DATE and TRANSACTION_ID are null, and before
     * DisplaySummary all confirmation entries are null. The merchant pair and the receiver pair
     * carry the same two values.
     */
    override val summaryFields: Map<SummaryField, String?>
        get() =
            mapOf(
                MERCHANT_NAME to confirmState?.recipientHeader?.fullName,
                MERCHANT_ID to confirmState?.recipientHeader?.number,
                // The result step reads the payee as the receiver, as after a send money.
                RECEIVER_NAME to confirmState?.recipientHeader?.fullName,
                RECEIVER_NUMBER to confirmState?.recipientHeader?.number,
                AMOUNT to confirmState?.displayableAmount,
                TRANSACTION_DATE to result?.transactionDate,
                LOCATION to form?.location,
                TRANSACTION_ID to result?.transactionId
            )

    /**
     * Back chain: RESULT_DIALOG → CONFIRM_TRANSACTION → FILL_FORM → BACK_OUT_OF_SCREEN;
     * CONTACT_PICKER → FILL_FORM.
     */
    override fun getPreviousStep(step: Step): Step = when (step) {
        // Back from the form leaves the screen entirely.
        FILL_FORM -> BACK_OUT_OF_SCREEN
        CONFIRM_TRANSACTION -> FILL_FORM
        // Closing the contact picker returns to the form, whose content plus left untouched.
        Step.CONTACT_PICKER -> FILL_FORM
        // Back from the result dialog shows the confirmation again, because plus changes only the
        // step and keeps confirmState and result.
        RESULT_DIALOG -> CONFIRM_TRANSACTION
        else -> {
            // Any other step is logged as an error and then treated as leaving the screen, so back
            // never gets stuck.
            logError(Tag(Layer.UNSPECIFIED, this)) { "Unrecognized step for this type of screen: '$step' - implementation error!" }
            BACK_OUT_OF_SCREEN
        }
    }
}
