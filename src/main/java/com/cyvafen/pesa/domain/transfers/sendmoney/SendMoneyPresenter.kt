/*
 * Extends the contact-picker presenter with a send-as-voucher toggle stream. Each voucher
 * intention from the view first calls the asVoucher callback with its flag. It is then turned into
 * validated form content and merged into the inherited partial-state stream. Form content is built
 * by validating each submitted field through the interactor.
 */
package com.cyvafen.pesa.domain.transfers.sendmoney

import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.SubmittedForm
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerPresenter
import com.cyvafen.pesa.domain.type

import io.reactivex.Observable
import io.reactivex.Scheduler

class SendMoneyPresenter(
    scheduler: Scheduler,
    interactor: MoneyTransferInteractor,
    initialState: SendMoneyViewState? = null,
    private val asVoucher: (Boolean) -> Unit,
    liveSearchDelayMs: Int
) : ContactPickerPresenter(scheduler, interactor, initialState, liveSearchDelayMs) {

    private val tag = Tag(Layer.PRESENTER, this)

    override fun handleInput(view: MoneyTransferView): Observable<PartialState> {
        // The cast throws ClassCastException if the view is not a SendMoneyView.
        val sendAsVoucherChange = (view as SendMoneyView).sendAsVoucherIntentions()
            .doOnNext { asVoucher(it.sendAsVoucher) }
            .map { SendAsVoucher(getFormContent(it)) }
        return super.handleInput(view)
            .mergeWith(sendAsVoucherChange)
    }

    override fun getInitialState() = SendMoneyViewState(
        Step.FILL_FORM
    )

    override fun getFormContent(submittedForm: SubmittedForm): SendMoneyFormContent {

        // A submitted form of any other type has no voucher flag.
        val sendAsVoucher = if (submittedForm is SendMoneySubmittedForm) {
            submittedForm.sendAsVoucher
        } else {
            // Falls back to false so a plain SubmittedForm still yields content, and only logs the
            // mismatch.
            false.also {
                logError(tag.method("getFormContent")) {
                    "Implementation error: form content should be of ${SendMoneySubmittedForm::class.java.simpleName} type, was: ${submittedForm.type()}"
                }
            }
        }

        return SendMoneyFormContent(
            receiverNumber = submittedForm.receiverNumber.validatedBy(interactor::validateReceiverNumber),
            amount = submittedForm.amount.validatedBy(interactor::validateAmount),
            description = submittedForm.description.validatedBy(interactor::validateDescription),
            sendAsVoucher = sendAsVoucher
        )
    }
}
