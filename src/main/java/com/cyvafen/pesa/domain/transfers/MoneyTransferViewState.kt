/*
 * Holds everything a money-transfer screen renders: form contents, the confirmation summary, the
 * result, the current step and the contacts. Each new state comes from combining the current one
 * with a PartialState through plus. The summary maps and back navigation are derived from these
 * properties.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.sendmoney.OnTheFlyValidations
import com.cyvafen.pesa.domain.transfers.sendmoney.OnTheFlyValidationsTopUp

interface MoneyTransferViewState : ApiAwareViewState {
    /**
     * Produces the next state by folding in one partial update; implementations decide which
     * fields each PartialState kind replaces.
     */
    operator fun plus(partialState: PartialState): MoneyTransferViewState

    val form: FormContent?
    val formTopUp: FormContentTopUp?
    val result: MoneyTransferResult?
    val currentStep: Step
    /**
     * Whether the view should refresh its toolbar when the screen is updated.
     */
    val refreshToolbar: Boolean

    val onTheFlyValidations: OnTheFlyValidations
    val onTheFlyValidationsTopUP: OnTheFlyValidationsTopUp

    val confirmState: TransactionConfirmViewState?
    val contactList: List<Recipient>

    /**
     * All six keys are always present; when confirmState or result is missing, the value is null
     * rather than the key being dropped.
     */
    val summaryFields: Map<SummaryField, String?>
        get() = mapOf(
            SummaryField.RECEIVER_NAME to confirmState?.recipientHeader?.fullName,
            SummaryField.RECEIVER_NUMBER to confirmState?.recipientHeader?.number,
            SummaryField.AMOUNT to confirmState?.displayableAmount,
            SummaryField.FEE to confirmState?.displayableFee,
            SummaryField.TOTAL to confirmState?.displayableTotal,
            SummaryField.TRANSACTION_ID to result?.transactionId,
        )
    /**
     * Shorter variant with only receiver name and total, and the same null behaviour.
     */
    val shopsummaryFields: Map<SummaryField, String?>
        get() = mapOf(
            SummaryField.RECEIVER_NAME to confirmState?.recipientHeader?.fullName,
            SummaryField.TOTAL to confirmState?.displayableTotal,
        )

    /**
     * Returns the step to go back to from the given one.
     */
    fun getPreviousStep(step: Step) =
        when (step) {
            Step.CONFIRM_TRANSACTION -> Step.FILL_FORM
            // Backing off the form leaves the screen, so CONFIRM_TRANSACTION leads to FILL_FORM
            // and then to BACK_OUT_OF_SCREEN.
            Step.FILL_FORM -> Step.BACK_OUT_OF_SCREEN
            Step.RESULT_DIALOG -> Step.CONFIRM_TRANSACTION
            Step.CONTACT_PICKER -> Step.FILL_FORM
            else -> {
                // BACK_OUT_OF_SCREEN and SELECT_RECIPIENT land here; they are logged and still
                // return BACK_OUT_OF_SCREEN.
                logError(Tag(Layer.UNSPECIFIED, this)) { "There is no backing off further than $this - implementation error!" }
                Step.BACK_OUT_OF_SCREEN
            }
        }
}
