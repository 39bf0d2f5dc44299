/*
 * Immutable state of the cash-out flow, built as a reducer: each PartialState passed to plus
 * returns a copy that changes only the fields that event concerns. The step field tracks where the
 * flow stands. After every event, refreshToolbar is recomputed from whether the step moved.
 * summaryFields turns the confirmation and result data into labelled entries for the summary.
 */
package com.cyvafen.pesa.domain.transfers.cashout

import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.AmountValidatedOnTheFly
import com.cyvafen.pesa.domain.transfers.BackPressed
import com.cyvafen.pesa.domain.transfers.DescriptionValidatedOnTheFly
import com.cyvafen.pesa.domain.transfers.DisplayApiState
import com.cyvafen.pesa.domain.transfers.DisplayContacts
import com.cyvafen.pesa.domain.transfers.DisplayForm
import com.cyvafen.pesa.domain.transfers.DisplayPinError
import com.cyvafen.pesa.domain.transfers.DisplaySummary
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.FormContentTopUp
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.OperationResult
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.ReceiverNumberValidatedOnTheFly
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.contacts.ShowContactPicker
import com.cyvafen.pesa.domain.transfers.sendmoney.OnTheFlyValidations
import com.cyvafen.pesa.domain.transfers.sendmoney.OnTheFlyValidationsTopUp
import com.cyvafen.pesa.domain.transfers.sendmoney.SendAsVoucher
import com.cyvafen.pesa.domain.type

/**
 * The defaults describe a flow with nothing entered yet: no form, confirmation or result, an IDLE
 * API state, no contacts, blank validations and a toolbar refresh requested.
 */
data class CashOutViewState(
        override val currentStep: Step,
        override val form: FormContent? = null,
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
     * This state is never mutated, and fields a branch does not name carry over through copy, so
     * DisplayContacts leaves the step, form and validations as they were. For example,
     * DisplayApiState keeps currentStep, so the resulting refreshToolbar is false, while
     * DisplaySummary arriving during FILL_FORM moves to CONFIRM_TRANSACTION and sets it to true.
     */
    override fun plus(partialState: PartialState): CashOutViewState {
        // Only DisplaySummary, OperationResult, BackPressed and ShowContactPicker change the step.
        // DisplayPinError updates the PIN only if a confirmation state already exists; otherwise
        // confirmState stays null. DisplayForm swaps the form and resets every on-the-fly
        // validation, so results from the previous form are dropped. SendAsVoucher swaps the form
        // but keeps the validations.
        return when (partialState) {
            is DisplaySummary -> copy(
                    currentStep = Step.CONFIRM_TRANSACTION,
                    confirmState = partialState.summary
            )
            is OperationResult -> copy(
                    currentStep = Step.RESULT_DIALOG,
                    result = partialState.result
            )
            is BackPressed -> copy(
                    currentStep = getPreviousStep(currentStep)
            )
            is DisplayPinError -> copy(
                    confirmState = confirmState?.copy(pin = partialState.pin)
            )
            is DisplayApiState -> copy(
                    currentApiState = partialState.apiState
            )
            is DisplayContacts -> copy(
                    contactList = partialState.contacts
            )
            is ShowContactPicker -> copy(
                    currentStep = Step.CONTACT_PICKER
            )
            is SendAsVoucher -> copy(
                    form = partialState.form
            )
            is AmountValidatedOnTheFly -> copy(
                    onTheFlyValidations = onTheFlyValidations.copy(
                            amount = partialState.result
                    )
            )
            is DescriptionValidatedOnTheFly -> copy(
                    onTheFlyValidations = onTheFlyValidations.copy(
                            description = partialState.result
                    )
            )
            is ReceiverNumberValidatedOnTheFly -> copy(
                    onTheFlyValidations = onTheFlyValidations.copy(
                            receiverNumber = partialState.result
                    )
            )
            is DisplayForm -> copy(
                    form = partialState.form,
                    onTheFlyValidations = OnTheFlyValidations()
            )
            else -> {
                // Any PartialState not matched above throws, so a new event type that reaches this
                // reducer without a branch crashes rather than being silently ignored.
                throw IllegalStateException("Partial state ${partialState.type()} is not recognized!")
            }
        }.let { newState ->
            // The toolbar is refreshed only when the step changes
            newState.copy(
                    refreshToolbar = currentStep != newState.currentStep
            )
        }
    }

    /**
     * Rebuilt on every access, and any entry may be null. TRANSACTION_ID stays null until an
     * OperationResult supplies a result. The agent name and code come from the confirmation's
     * recipient header.
     */
    override val summaryFields: Map<SummaryField, String?> get() = mapOf(
            SummaryField.AGENT_NAME to confirmState?.recipientHeader?.fullName,
            SummaryField.AGENT_CODE to confirmState?.recipientHeader?.number,
            SummaryField.AMOUNT to confirmState?.displayableAmount,
            SummaryField.FEE to confirmState?.displayableFee,
            SummaryField.TRANSACTION_ID to result?.transactionId
    )
}
