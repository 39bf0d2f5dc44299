/*
 * Holds the state of a multi-step top-up screen and moves it forward by folding each incoming
 * PartialState into a new immutable copy. The plus operator matches the partial state, copies only
 * the fields that state affects, then sets refreshToolbar from whether the step changed. The steps
 * run from recipient selection (with an optional contact picker) to the form, confirmation and
 * result dialog. Back presses go through getPreviousStep, which maps each step to its predecessor
 * and otherwise falls back to leaving the screen.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.logError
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
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.FormContentTopUp
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.OperationResult
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.ReceiverNumberValidatedOnTheFly
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.ContactSelected
import com.cyvafen.pesa.domain.transfers.contacts.FilteredContacts
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.contacts.ShowContactPicker
import com.cyvafen.pesa.domain.transfers.sendmoney.OnTheFlyValidations
import com.cyvafen.pesa.domain.transfers.sendmoney.OnTheFlyValidationsTopUp
import com.cyvafen.pesa.domain.validation.ValidatedField
import unnamed.toAbbreviatedString

/**
 * Every field is a val, so each update yields a new instance through copy. Only
 * ShowRecipientNotFoundErrorHBB raises showRecipientNotFoundError. Recipient-select,
 * contact-selected and top-up-form states clear it again, so the error does not outlive a new
 * recipient choice.
 */
data class HBBTopUpViewState(
    override val currentStep: Step,
    override val form: FormContent? = null,
    override val confirmState: TransactionConfirmViewState? = null,
    override val result: MoneyTransferResult? = null,
    override val currentApiState: ApiState = IDLE,
    override val contactList: List<Recipient> = emptyList(),
    // HBB specific fields
    val recipient: RecipientSelectViewState = RecipientSelectViewState(),
    override val selectedContact: Recipient = Recipient.EMPTY,
    override val searchQuery: String? = null,
    override val filteredContacts: List<Recipient>? = null,
    val showRecipientNotFoundError: Boolean = false,
    override val onTheFlyValidations: OnTheFlyValidations = OnTheFlyValidations(),
    override val refreshToolbar: Boolean = true,
): ContactPickerViewState {

    override val formTopUp: FormContentTopUp?
        get() = TODO("not implemented")

    override val onTheFlyValidationsTopUP: OnTheFlyValidationsTopUp
        get() = TODO("not implemented")


    /**
     * Unmatched partial states throw IllegalStateException through error. In the trailing let,
     * currentStep is still this state's step and state is the new copy, so refreshToolbar is true
     * only when the step moved. For example, BackPressed on CONFIRM_TRANSACTION moves to FILL_FORM
     * and gives true, while DisplayApiState keeps the step and gives false. DisplayPinError leaves
     * confirmState null when no summary exists yet. DisplayForm keeps amount and description
     * validations only when they are ValidatedField instances and stores null otherwise.
     * DisplayTopUpFormHBB starts from empty validations.
     */
    override fun plus(partialState: PartialState): HBBTopUpViewState = when (partialState) {
        // Common partial states:
        is BackPressed -> copy(currentStep = getPreviousStep(currentStep))
        is DisplayPinError -> copy(
            confirmState = confirmState?.copy(
                pin = partialState.pin
            )
        )
        is DisplayApiState -> copy(currentApiState = partialState.apiState)


        is DisplaySummary -> copy(
            currentStep = Step.CONFIRM_TRANSACTION,
            confirmState = partialState.summary,
        )
        is OperationResult -> copy(
            currentStep = Step.RESULT_DIALOG,
            result = partialState.result,
        )
        is DisplayForm -> copy(
            form = partialState.form,
            onTheFlyValidations = onTheFlyValidations.copy(
                amount = partialState.form.amount as? ValidatedField?,
                description = partialState.form.description as? ValidatedField?,
            )
        )

        // HBB specific partial states:
        is ShowRecipientSelectHBB -> copy(
            currentStep = Step.SELECT_RECIPIENT,
            recipient = partialState.recipient,
            showRecipientNotFoundError = false,
        )
        is DisplayContacts -> copy(
            contactList = partialState.contacts
        )
        is ShowContactPicker -> copy(
            currentStep = Step.CONTACT_PICKER
        )
        is ContactSelected -> copy(
            currentStep = Step.SELECT_RECIPIENT,
            selectedContact = partialState.contact,
            searchQuery = null,
            showRecipientNotFoundError = false,
        )
        is FilteredContacts -> copy(
            searchQuery = partialState.searchQuery,
            filteredContacts = partialState.filteredContacts
        )
        is DisplayTopUpFormHBB -> copy(
            currentStep = Step.FILL_FORM,
            recipient = partialState.recipient,
            showRecipientNotFoundError = false,
            onTheFlyValidations = OnTheFlyValidations()
        )
        is ShowRecipientNotFoundErrorHBB -> copy(
            showRecipientNotFoundError = true
        )

        is AmountValidatedOnTheFly -> copy(
            onTheFlyValidations = onTheFlyValidations
                .copy(amount = partialState.result)
        )
        is DescriptionValidatedOnTheFly -> copy(
            onTheFlyValidations = onTheFlyValidations
                .copy(description = partialState.result)
        )
        is ReceiverNumberValidatedOnTheFly -> copy(
            onTheFlyValidations = onTheFlyValidations
                .copy(receiverNumber = partialState.result)
        )

        else -> error("Partial state $partialState is not recognized!")
    }.let { state -> state.copy(refreshToolbar = currentStep != state.currentStep) }

    /**
     * Both FILL_FORM and SELECT_RECIPIENT back straight out of the screen, so a back press on the
     * form never returns to recipient selection.
     */
    override fun getPreviousStep(step: Step): Step = when (step) {
        Step.CONFIRM_TRANSACTION -> Step.FILL_FORM
        Step.FILL_FORM -> Step.BACK_OUT_OF_SCREEN
        // A back press on the result dialog returns to confirmation, not to the form.
        Step.RESULT_DIALOG -> Step.CONFIRM_TRANSACTION
        // Closing the contact picker lands on the same step that ContactSelected switches to.
        Step.CONTACT_PICKER -> Step.SELECT_RECIPIENT
        Step.SELECT_RECIPIENT -> Step.BACK_OUT_OF_SCREEN
        else -> {
            // Any step not listed above, including BACK_OUT_OF_SCREEN itself, is logged as an
            // error instead of throwing, so repeated back presses still resolve.
            logError(Tag(Layer.UNSPECIFIED, this)) { "There is no backing off further than $this - implementation error!" }
            // Falling back to leaving the screen means an unexpected step closes the flow rather
            // than leaving the user stuck.
            Step.BACK_OUT_OF_SCREEN
        }
    }

    // Contact lists are abbreviated to keep the output short
    override fun toString(): String =
        "TopUpViewState(currentStep=$currentStep, form=$form, confirmState=$confirmState, result=$result, " +
            "currentApiState=$currentApiState, contactList=${contactList.toAbbreviatedString()}, " +
            "recipient=$recipient, selectedContact=$selectedContact, searchQuery=$searchQuery, " +
            "filteredContacts=${filteredContacts?.toAbbreviatedString()}, " +
            "showRecipientNotFoundError=$showRecipientNotFoundError, onTheFlyValidations=$onTheFlyValidations, " +
            "refreshToolbar=$refreshToolbar)"


}
