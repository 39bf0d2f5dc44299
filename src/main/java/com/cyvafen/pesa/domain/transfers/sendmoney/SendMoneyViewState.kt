/*
 * Holds the immutable screen state of a send-money flow as it moves between filling the form,
 * picking a contact, confirming the transaction and showing a result dialog. Each event arrives as
 * a PartialState, and the plus operator returns a new copy with only the affected fields changed,
 * so callers fold events in order and keep the latest result. After every event the toolbar
 * refresh flag is recomputed by comparing the old step with the new one.
 */
package com.cyvafen.pesa.domain.transfers.sendmoney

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
import com.cyvafen.pesa.domain.transfers.FormContentTopUp
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.OperationResult
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.ReceiverNumberValidatedOnTheFly
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.Step.CONFIRM_TRANSACTION
import com.cyvafen.pesa.domain.transfers.Step.CONTACT_PICKER
import com.cyvafen.pesa.domain.transfers.Step.FILL_FORM
import com.cyvafen.pesa.domain.transfers.Step.RESULT_DIALOG
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.ContactSelected
import com.cyvafen.pesa.domain.transfers.contacts.FilteredContacts
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.contacts.ShowContactPicker
import com.cyvafen.pesa.domain.type
import unnamed.toAbbreviatedString

/**
 * Every field except currentStep has a default, so an initial state can be built from a step
 * alone. refreshToolbar starts true, so the first render draws the toolbar. filteredContacts and
 * searchQuery stay null until a FilteredContacts event arrives.
 */
data class SendMoneyViewState(
        override val currentStep: Step,
        override val form: SendMoneyFormContent? = null,
        override val confirmState: TransactionConfirmViewState? = null,
        override val result: MoneyTransferResult? = null,
        override val currentApiState: ApiState = IDLE,
        override val contactList: List<Recipient> = emptyList(),
        override val selectedContact: Recipient = Recipient.EMPTY,
        override val searchQuery: String? = null,
        override val filteredContacts: List<Recipient>? = null,
        override val onTheFlyValidations: OnTheFlyValidations = OnTheFlyValidations(),
        override val refreshToolbar: Boolean = true
) : ContactPickerViewState {

    override val formTopUp: FormContentTopUp?
        get() = TODO("not implemented")

    override val onTheFlyValidationsTopUP: OnTheFlyValidationsTopUp
        get() = TODO("not implemented")

    /**
     * Maps each event to the fields it owns, and throws IllegalStateException naming the event
     * type for any event not listed. Several cases depend on existing values. DisplayPinError
     * leaves confirmState null if no summary has been shown yet. DisplayForm sets form to null
     * when the given form is not a SendMoneyFormContent, and it resets all on-the-fly validations.
     * ContactSelected returns to FILL_FORM, passes the current form through
     * withEmptyReceiverNumber and drops the old receiver number validation.
     */
    override operator fun plus(partialState: PartialState): SendMoneyViewState = when (partialState) {
        is DisplaySummary -> copy(currentStep = CONFIRM_TRANSACTION, confirmState = partialState.summary)
        is OperationResult -> copy(currentStep = RESULT_DIALOG, result = partialState.result)
        is BackPressed -> copy(currentStep = getPreviousStep(currentStep))
        is DisplayPinError -> copy(confirmState = confirmState?.copy(pin = partialState.pin))
        is DisplayApiState -> copy(currentApiState = partialState.apiState)
        is DisplayContacts -> copy(contactList = partialState.contacts)
        is ShowContactPicker -> copy(currentStep = CONTACT_PICKER)
        is ContactSelected -> copy(currentStep = FILL_FORM, selectedContact = partialState.contact, form = form?.withEmptyReceiverNumber(), onTheFlyValidations = onTheFlyValidations.copy(receiverNumber = null))
        is SendAsVoucher -> copy(form = partialState.form)
        is FilteredContacts -> copy(filteredContacts = partialState.filteredContacts, searchQuery = partialState.searchQuery)
        is AmountValidatedOnTheFly -> copy(onTheFlyValidations = onTheFlyValidations.copy(amount = partialState.result))
        is DescriptionValidatedOnTheFly -> copy(onTheFlyValidations = onTheFlyValidations.copy(description = partialState.result))
        is ReceiverNumberValidatedOnTheFly -> copy(onTheFlyValidations = onTheFlyValidations.copy(receiverNumber = partialState.result))
        is DisplayForm -> copy(form = partialState.form as? SendMoneyFormContent, onTheFlyValidations = OnTheFlyValidations())
        else -> error("Partial state ${partialState.type()} is not recognized!")

    }.run {
        // this@SendMoneyViewState is the state before the event, while the bare currentStep
        // belongs to the new copy. For example, ShowContactPicker from FILL_FORM gives
        // CONTACT_PICKER and refreshToolbar true. DisplayApiState keeps the step and gives false,
        // even when the previous state had it true.
        copy(refreshToolbar = this@SendMoneyViewState.currentStep != currentStep)
    }

    // Contact lists are printed in abbreviated form
    override fun toString(): String =
            "SendMoneyViewState(currentStep=$currentStep, form=$form, confirmState=$confirmState, result=$result, " +
                    "currentApiState=$currentApiState, contactList=${contactList.toAbbreviatedString()}, " +
                    "selectedContact=$selectedContact, searchQuery=$searchQuery, " +
                    "filteredContacts=${filteredContacts?.toAbbreviatedString()}, " +
                    "onTheFlyValidations=$onTheFlyValidations, refreshToolbar=$refreshToolbar)"
}
