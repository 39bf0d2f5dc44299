/*
 * Presents the pay-with-code flow by extending the shared money-transfer presenter. handleInput
 * adds a stream of submitted codes to the base intents, passes each code to the interactor and
 * turns the result into a form-display partial state. getInitialState opens on the form step with
 * no recipient. After the interactor answers a submission, getConfirmState maps its response into
 * the confirmation screen's state and stamps it with the current local time.
 */
package com.cyvafen.pesa.domain.codes.payment

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.codes.CodePaymentInteractor
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.MoneyTransferPresenter
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.SubmitFormResponse
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.validation.UnvalidatedField

import io.reactivex.Observable
import io.reactivex.Scheduler

import java.text.SimpleDateFormat
import java.util.Date

class PayWithCodePresenter(override val interactor: CodePaymentInteractor, scheduler: Scheduler) :
    MoneyTransferPresenter(scheduler, interactor) {

    private val tag = Tag(Layer.PRESENTER, this)

    /**
     * Produces values such as 2024-05-01 14:30, using the default locale and time zone.
     */
    private val summaryDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

    override fun handleInput(view: MoneyTransferView): Observable<PartialState> =
        if (view is PayWithCodeView) {
            // Both streams are subscribed together, so base intents and code submissions
            // interleave in arrival order. submitData is called synchronously inside map for every
            // emitted code.
            Observable.merge(
                super.handleInput(view),
                view.submittedTransactionDataIntentions()
                    .doOnNext { code -> logDebug(tag.method("handleInput")) { "Received code $code. Passing it to interactor..." } }
                    .map { code -> interactor.submitData(code) }
                    .map { content -> displayForm(content) }
            )
        } else {
            // The error is logged once, while the stream is being assembled, not per event; the
            // view still gets the base presenter's handling.
            super.handleInput(view).also {
                logError(tag.method("handleInput")) { "Implementation error: view state should be of ${PayWithCodeView::class.java.simpleName} type, was: ${view.type()}" }
            }
        }

    override fun getInitialState(): PayWithCodeViewState =
        PayWithCodeViewState(
            currentStep = Step.FILL_FORM,
            recipient = Recipient.EMPTY
        )

    /**
     * The recipient header is rebuilt from the response rather than taken from the form. Its
     * location also fills the screen-level location, and the PIN field starts empty and
     * unvalidated.
     */
    override fun getConfirmState(interactorResponse: SubmitFormResponse): TransactionConfirmViewState =
        TransactionConfirmViewState(
            recipientHeader = Recipient(
                fullName = interactorResponse.receiverName,
                number = interactorResponse.receiverNumber,
                location = interactorResponse.location,
                photo = interactorResponse.photo
            ),
            amount = interactorResponse.amount,
            fee = interactorResponse.fee,
            description = interactorResponse.description,
            sendAsVoucher = interactorResponse.voucher,
            pin = UnvalidatedField(""),
            transactionDate = summaryDateFormat.format(Date(System.currentTimeMillis())),
            location = interactorResponse.location,
            amountFormatter = amountFormatter
        )
}
