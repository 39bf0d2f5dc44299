/*
 * Turns top-up view intentions into partial states for the HBB flow and merges them with the
 * contact-picker streams of the parent presenter. Choosing one's own phone loads the current
 * user's contact. Submitting a number validates it, looks up the contact, and emits either the
 * form or a not-found error. A flag set by these streams then decides how much of the form must
 * validate.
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

class HBBTopUpPresenter(scheduler: Scheduler,
                        override val interactor: TopUpInteractor,
    initialState:HBBTopUpViewState? = null,
    liveSearchDelayMs: Int)
    : ContactPickerPresenter(scheduler, interactor, initialState, liveSearchDelayMs) {

    private val tag = Tag(Layer.PRESENTER, this)
    /**
     * Set to true by the own-phone intention and to false by a submitted number.
     * isFormContentValid reads it, so the last of these intentions decides the validation rule.
     */
    private var topUpToMyPhone: Boolean = true

    override fun getInitialState() = HBBTopUpViewState(currentStep = Step.FILL_FORM)

    override fun handleInput(view: MoneyTransferView): Observable<PartialState> {
        // topUp to my phone
        val topUpToMyPhone = (view as? TopUpView)
            ?.topUpToMyPhoneIntentions()
            ?.doOnNext { this.topUpToMyPhone = true }
            ?.concatMap { interactor.getCurrentUserContact() }
            ?.map { DisplayTopUpFormHBB(RecipientSelectViewState(selectedContact = it)) }
            ?: Observable.just(ShowRecipientSelectHBB(RecipientSelectViewState()))
            .also { logWrongType(view) }

        // submit number
        val receiverNumber = (view as? TopUpView)
            ?.topUpRecipientSubmittedIntentions()
            ?.doOnNext { this.topUpToMyPhone = false }
            ?.map { ValidatedField.validatedBy(it, interactor::validateReceiverNumber) }
            ?: Observable.empty<ValidatedField<String>>()
            .also { logWrongType(view) }

        // Only valid numbers reach findContact. An empty contact means no match, which yields
        // ShowRecipientNotFoundErrorHBB.
        val fillTopUpSubmit = receiverNumber.filter { it.validationResult == VALID }
            .concatMap { interactor.findContact(it.content) }
            .map { recipient ->
                if (recipient.isEmpty()) {
                    ShowRecipientNotFoundErrorHBB()
                } else {
                    DisplayTopUpFormHBB(RecipientSelectViewState(selectedContact = recipient))
                }
            }

        // Every submission, valid or not, also emits the recipient select state carrying the
        // validated field. A valid number therefore produces this state as well as the form or
        // error.
        val showRecipientNotFound = receiverNumber
            .map { ShowRecipientSelectHBB(RecipientSelectViewState(phoneNumber = it)) }


        // The merged streams' emissions interleave in the order they arrive.
        return super.handleInput(view)
            .mergeWith(topUpToMyPhone)
            .mergeWith(fillTopUpSubmit)
            .mergeWith(showRecipientNotFound)
    }

    private fun logWrongType(view: MoneyTransferView) =
        logError(tag) {
            "Implementation error: " +
                    "view should be of ${TopUpView::class.java.simpleName} type, was: ${type(view)}"

    }

    /**
     * With the own-phone recipient only the amount must be VALID. For an entered number, the whole
     * form must pass isValid.
     */
    override fun isFormContentValid(formContent: FormContent): Boolean {
        logDebug(tag.method("isFormContentValid")) { "Validating form: $formContent top up to my phone is $topUpToMyPhone" }
        return if (topUpToMyPhone)
            formContent.amount.validationResult == VALID else formContent.isValid
    }
}
