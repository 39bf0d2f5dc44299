/*
 * Presenter for a top-up flow built on the contact picker. It adds two intention streams from the
 * view, topping up the user's own phone or submitting a recipient number, and merges the partial
 * states they produce into the inherited input stream. A mutable flag records which path was taken
 * last, and isFormContentValid reads it to decide how much of the form must be valid. If the view
 * is not a TopUpView, it logs an error and falls back to defaults.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.buybundle.PlandetailWithContactInteractor
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerPresenter
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.domain.validation.VALID

import io.reactivex.Observable
import io.reactivex.Scheduler

class PlanDetailWithContactPresenter(
    scheduler: Scheduler,
    override val interactor: PlandetailWithContactInteractor,
    initialState: TopUpViewState? = null,
    liveSearchDelayMs: Int

) : ContactPickerPresenter(scheduler, interactor, initialState, liveSearchDelayMs) {

    private val tag = Tag(Layer.PRESENTER, this)
    /**
     * Set by the intention streams in handleInput and read by isFormContentValid; it starts true,
     * so only the amount is checked until a recipient number is submitted.
     */
    private var topUpToMyPhone = true


    override fun handleInput(view: MoneyTransferView): Observable<PartialState> {
        // Choosing the own-phone top-up looks up the current user's contact and opens the form
        // with it; concatMap keeps the lookups in order.
        val topUpViewIntentions = (view as? TopUpView)?.topUpToMyPhoneIntentions()?.doOnNext {
            topUpToMyPhone = true
        }
            ?.concatMap {
                interactor.currentUserContact.map { DisplayTopUpForm(RecipientSelectViewState(it)) }
            }
            ?: run {
                logWrongType(view)
                Observable.just(ShowRecipientSelect(RecipientSelectViewState()))
            }

        // Each submitted number clears the flag and is paired with the interactor's
        // receiver-number validation result.
        val topUpSubmittedIntentions = (view as? TopUpView)
            ?.topUpRecipientSubmittedIntentions()
            ?.doOnNext { topUpToMyPhone = false }
            ?.map { ValidatedField.validatedBy(it, interactor::validateReceiverNumber) }
            ?: run {
                logWrongType(view)
                Observable.empty<ValidatedField<String>>()
            }

        // Merges the inherited stream with three more: own-phone results, lookup results for valid
        // submitted numbers, and an echo of every submitted number, valid or not, as a
        // recipient-select state.
        return super.handleInput(view)
            .mergeWith(topUpViewIntentions)
            .mergeWith(
                topUpSubmittedIntentions
                    .filter { it.validationResult == VALID }
                    .concatMap { phoneNumber ->
                        interactor.findContact(phoneNumber.content)
                    }
                    .map {
                        // An empty contact means no match, so a not-found error is shown;
                        // otherwise the form opens with that contact.
                        if (it.isEmpty()) {
                            ShowRecipientNotFoundError()
                        }
                        else {
                            DisplayTopUpForm(RecipientSelectViewState(it))
                        }
                    }
            )
            .mergeWith(topUpSubmittedIntentions.map { ShowRecipientSelect(RecipientSelectViewState(phoneNumber = it)) })
    }

    /**
     * Called once for each stream that finds a wrong view type, so such a view logs twice.
     */
    private fun logWrongType(view: MoneyTransferView) {
        logError(tag) { "Implementation error: view should be of ${TopUpView::class.java.simpleName} type, was: ${view.type()}" }
    }

    override fun isFormContentValid(formContent: FormContent): Boolean {
        logDebug(tag.method("isFormContentValid")) { "Validating form: $formContent top up to my phone is $topUpToMyPhone" }
        // For the own-phone path the recipient comes from the current user, so only the amount
        // must be valid; a typed recipient needs the whole form valid.
        return if (topUpToMyPhone) {
            formContent.amount.validationResult == VALID
        } else {
            formContent.isValid
        }
    }

    /**
     * A fresh presenter starts at recipient selection rather than at the form.
     */
    override fun getInitialState() = TopUpViewState(currentStep = Step.SELECT_RECIPIENT)
}
