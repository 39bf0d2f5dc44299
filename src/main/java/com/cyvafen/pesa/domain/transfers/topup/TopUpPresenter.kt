/*
 * Extends the contact-picker presenter with two top-up intents from a TopUpView. Choosing the own
 * phone loads the current user's contact and shows the form. A submitted number is validated and,
 * if valid, looked up, which shows either the form or a not-found error. Whichever of these
 * intents fired last sets topUpToMyPhone, and isFormContentValid reads it to decide whether the
 * recipient is checked.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerPresenter
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField
import io.reactivex.Observable
import io.reactivex.Scheduler

class TopUpPresenter(
    scheduler: Scheduler,
    override val interactor: TopUpInteractor,
    initialState: TopUpViewState? = null,
    liveSearchDelayMs: Int
) :
        ContactPickerPresenter(scheduler, interactor, initialState, liveSearchDelayMs) {

    private val tag = Tag(Layer.PRESENTER, this)

    /**
     * Starts true, so until a number is submitted only the amount is validated.
     */
    private var topUpToMyPhone = true

    override fun handleInput(view: MoneyTransferView): Observable<PartialState> {
        // A view of another type gets a single ShowRecipientSelect with empty state, and the error
        // is logged.
        val onTopUpToMyPhonePartialState = (view as? TopUpView)?.topUpToMyPhoneIntentions()
                ?.doOnNext { topUpToMyPhone = true }
                ?.concatMap {
                    interactor.getCurrentUserContact()
                            .map {
                                DisplayTopUpForm(RecipientSelectViewState(selectedContact = it))
                            }
                }
                    ?: Observable.just(ShowRecipientSelect(RecipientSelectViewState()))
                            .also { logWrongType(view) }

        // Both streams below subscribe to this, so the flag update and the validation run once per
        // subscriber for each submitted number.
        val validatedRecipientNum = (view as? TopUpView)?.topUpRecipientSubmittedIntentions()
                ?.doOnNext { topUpToMyPhone = false }
                ?.map { ValidatedField.validatedBy(it, interactor::validateReceiverNumber) }
                ?: Observable.empty<ValidatedField<String>>()
                    .also { logWrongType(view) }

        val onTopUpRecipientSubmitted = validatedRecipientNum
                .filter { it.validationResult == VALID }
                .concatMap { interactor.findContact(it.content) }
                .map {
                    // An empty lookup result means no contact matched the number.
                    if (it.isEmpty()) ShowRecipientNotFoundError()
                    else DisplayTopUpForm(RecipientSelectViewState(selectedContact = it))
                }

        // Every submitted number, valid or not, re-emits the select step carrying the field with
        // its validation result.
        val onTopUpRecipientEntered = validatedRecipientNum
                .map { ShowRecipientSelect(RecipientSelectViewState(phoneNumber = it)) }

        return super.handleInput(view)
                .mergeWith(onTopUpToMyPhonePartialState)
                .mergeWith(onTopUpRecipientSubmitted)
                .mergeWith(onTopUpRecipientEntered)
    }

    private fun logWrongType(view: MoneyTransferView) {
        logError(tag) { "Implementation error: view should be of " +
                "${TopUpView::class.java.simpleName} type, was: ${type(view)}" }
    }

    /**
     * Example: a valid amount with an invalid recipient passes after an own-phone tap, but the
     * same form fails once a number has been submitted.
     */
    override fun isFormContentValid(formContent: FormContent): Boolean {
        logDebug(tag.method("isFormContentValid")) { "Validating form: $formContent " +
           "top up to my phone is ${this.topUpToMyPhone}" }
        // Topping up the own phone needs no recipient, so only the amount is checked
        return if(topUpToMyPhone) formContent.amount.validationResult == VALID
                else formContent.isValid
    }

    /**
     * The screen opens on the recipient-selection step.
     */
    override fun getInitialState() =
            TopUpViewState(Step.SELECT_RECIPIENT)
}
