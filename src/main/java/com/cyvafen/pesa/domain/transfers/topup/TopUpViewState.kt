/*
 * Holds the screen state of a top-up flow as an immutable value and advances it by folding partial
 * states into it through plus, each of which returns a modified copy. Navigation follows the step:
 * summary, result, contact and recipient events move currentStep forward, while BackPressed walks
 * it back through getPreviousStep. After every fold, refreshToolbar is recomputed from whether the
 * step changed, so callers must replace their held state with the returned one for later folds to
 * see the update.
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
import com.cyvafen.pesa.domain.transfers.DisplayFormTopup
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
 * Fields with defaults start empty or idle, and refreshToolbar stays true until the first plus
 * recomputes it. DisplayForm, DisplayTopUpForm and the three on-the-fly validation events change
 * onTheFlyValidations, while DisplayFormTopup alone changes onTheFlyValidationsTopUP.
 */
data class TopUpViewState(
        override val currentStep: Step,
        override val form: FormContent? = null,
        override val formTopUp: FormContentTopUp? = null,
        override val confirmState: TransactionConfirmViewState? = null,
        override val result: MoneyTransferResult? = null,
        override val currentApiState: ApiState = IDLE,
        override val contactList: List<Recipient> = emptyList(),
        val recipient: RecipientSelectViewState = RecipientSelectViewState(),
        override val selectedContact: Recipient = Recipient.EMPTY,
        override val searchQuery: String? = null,
        override val filteredContacts: List<Recipient>? = null,
        val showRecipientNotFoundError: Boolean = false,
        override val onTheFlyValidations: OnTheFlyValidations = OnTheFlyValidations(),
        override val onTheFlyValidationsTopUP: OnTheFlyValidationsTopUp = OnTheFlyValidationsTopUp(),
        override val refreshToolbar: Boolean = true) : ContactPickerViewState {

    /**
     * Maps a step to the one a back press returns to, reading only its argument and not
     * currentStep. For example FILL_FORM yields SELECT_RECIPIENT, and SELECT_RECIPIENT yields
     * BACK_OUT_OF_SCREEN.
     */
    override fun getPreviousStep(step: Step): Step {
        return when (step) {
            Step.CONFIRM_TRANSACTION -> Step.FILL_FORM
            Step.FILL_FORM -> Step.SELECT_RECIPIENT
            Step.RESULT_DIALOG -> Step.CONFIRM_TRANSACTION
            Step.CONTACT_PICKER -> Step.SELECT_RECIPIENT
            Step.SELECT_RECIPIENT -> Step.BACK_OUT_OF_SCREEN
            else -> {
                // Reached for BACK_OUT_OF_SCREEN itself and for any step not listed above; it logs
                // an error whose message embeds this state's toString, then still returns
                // BACK_OUT_OF_SCREEN so the caller always gets a step.
                logError(Tag(Layer.UNSPECIFIED, this)) { "There is no backing off further than $this - implementation error!" }
                Step.BACK_OUT_OF_SCREEN
            }
        }
    }

    /**
     * Each branch copies the current state and changes only the fields its partial state carries.
     * DisplayPinError leaves confirmState null if no summary has been shown yet, and the
     * ValidatedField casts turn any form field of another type into null. Only
     * ShowRecipientNotFoundError sets the not-found flag, while ShowRecipientSelect,
     * ContactSelected and DisplayTopUpForm clear it. For example, BackPressed in
     * CONFIRM_TRANSACTION gives FILL_FORM with refreshToolbar true, while DisplayApiState keeps
     * the step and gives false.
     */
    override operator fun plus(partialState: PartialState): TopUpViewState {
        // DisplayTopUpForm replaces onTheFlyValidations with a fresh instance, so results from an
        // earlier form do not carry over to the new one. Any PartialState without a branch here
        // throws IllegalStateException, so each new partial state type needs its own case.
        val state = when (partialState) {
            is DisplaySummary -> copy(
                    currentStep = Step.CONFIRM_TRANSACTION,
                    confirmState = partialState.summary)
            is OperationResult -> copy(
                    currentStep = Step.RESULT_DIALOG,
                    result = partialState.result)
            is BackPressed -> copy(currentStep = getPreviousStep(currentStep))
            is DisplayForm -> copy(
                    form = partialState.form,
                    onTheFlyValidations = onTheFlyValidations.copy(
                            amount = partialState.form.amount as? ValidatedField,
                            description = partialState.form.description as? ValidatedField))
            is DisplayFormTopup -> copy(
                    formTopUp = partialState.form,
                    onTheFlyValidationsTopUP = onTheFlyValidationsTopUP.copy(
                            partialState.form.amount as? ValidatedField,
                            partialState.form.description as? ValidatedField,
                            partialState.form.name as? ValidatedField))
            is DisplayPinError -> copy(
                    confirmState = confirmState?.copy(pin = partialState.pin))
            is DisplayApiState -> copy(currentApiState = partialState.apiState)
            is ShowRecipientSelect -> copy(
                    currentStep = Step.SELECT_RECIPIENT,
                    recipient = partialState.recipient,
                    showRecipientNotFoundError = false)
            is DisplayContacts -> copy(contactList = partialState.contacts)
            is ShowContactPicker -> copy(currentStep = Step.CONTACT_PICKER)
            is ContactSelected -> copy(
                    currentStep = Step.SELECT_RECIPIENT,
                    selectedContact = partialState.contact,
                    showRecipientNotFoundError = false)
            is FilteredContacts -> copy(
                    searchQuery = partialState.searchQuery,
                    filteredContacts = partialState.filteredContacts)
            is DisplayTopUpForm -> copy(
                    currentStep = Step.FILL_FORM,
                    recipient = partialState.recipient,
                    showRecipientNotFoundError = false,
                    onTheFlyValidations = OnTheFlyValidations())
            is ShowRecipientNotFoundError -> copy(showRecipientNotFoundError = true)
            is AmountValidatedOnTheFly -> copy(
                    onTheFlyValidations = onTheFlyValidations.copy(amount = partialState.result))
            is DescriptionValidatedOnTheFly -> copy(
                    onTheFlyValidations = onTheFlyValidations.copy(description = partialState.result))
            is ReceiverNumberValidatedOnTheFly -> copy(
                    onTheFlyValidations = onTheFlyValidations.copy(receiverNumber = partialState.result))
            else -> throw IllegalStateException("Partial state $partialState is not recognized!")
        }
        // The toolbar only needs a refresh when the step has changed
        return state.copy(refreshToolbar = currentStep != state.currentStep)
    }

    // Contact lists are abbreviated to keep the output short
    override fun toString(): String {
        // Both lists go through toAbbreviatedString, and filteredContacts uses a safe call, so a
        // null list prints as null instead of throwing.
        return "TopUpViewState(currentStep=$currentStep, form=$form, confirmState=$confirmState, result=$result, " +
                "currentApiState=$currentApiState, contactList=${contactList.toAbbreviatedString()}, " +
                "recipient=$recipient, selectedContact=$selectedContact, searchQuery=$searchQuery, " +
                "filteredContacts=${filteredContacts?.toAbbreviatedString()}, " +
                "showRecipientNotFoundError=$showRecipientNotFoundError, onTheFlyValidations=$onTheFlyValidations, " +
                "refreshToolbar=$refreshToolbar)"
    }
}
