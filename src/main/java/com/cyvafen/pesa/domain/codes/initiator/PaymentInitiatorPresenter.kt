/*
 * Turns view intentions and API state changes into one stream of partial state transitions, folds
 * them into a full view state and pushes each result to the view. User input is split into a
 * stream per intention: cancels, prompts, code type choices, scanned QR codes and typed merchant
 * numbers. Valid codes lead to payment, with typed numbers first resolved by a merchant lookup.
 * Invalid scans become an error state that carries a retry mode and a message.
 */
package com.cyvafen.pesa.domain.codes.initiator

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.codes.Code
import com.cyvafen.pesa.domain.codes.CodePaymentInteractor
import com.cyvafen.pesa.domain.codes.CodeType
import com.cyvafen.pesa.domain.codes.Invalid
import com.cyvafen.pesa.domain.codes.MerchantNumber
import com.cyvafen.pesa.domain.codes.qr.QRCode
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.toDiff
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.api.errors.CANCEL

import io.reactivex.Observable
import io.reactivex.Scheduler

class PaymentInitiatorPresenter(
        scheduler: Scheduler?, private val interactor: CodePaymentInteractor,
        private val incorrectQrCodeMessage: String) :
        RxPresenter<PaymentInitiatorView, PaymentInitiatorViewState>(scheduler) {

    private val tag = Tag(Layer.PRESENTER, this)

    /**
     * Passes no saved state, so the fold starts from the default view state.
     */
    override fun bindIntentions(view: PaymentInitiatorView) {
        bindIntentions(view, null)
    }

    fun bindIntentions(view: PaymentInitiatorView,
                       viewState: PaymentInitiatorViewState?) {
        // The same API error reaction stream is also read in getUserInput, where a CANCEL reaction
        // counts as a user cancel.
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        // Each partial transition is combined with the state so far as partial + full. The seed is
        // the passed-in state if there is one, else DEFAULT. RxJava's seeded scan emits the seed
        // first, so the view gets a starting state right away.
        val stateChanges = getUserInput(view).mergeWith(interactor.getApiStates.map { apiStateChangedTo(it) })
                .scan(viewState ?: PaymentInitiatorViewState.DEFAULT) { full, partial ->
                    (partial + full).also {
                        logDebug(tag) {
                            "Updating view state [${partial.description}] resulted in a change:\n" +
                                    toDiff(full, it)
                        }
                    }
                }

        // The subscription is handed to lifecycle watching, so it is tied to the presenter's
        // lifecycle.
        with(stateChanges.subscribe(::pushState)) {
            watchLifecycle(this)
        }
    }

    private fun getUserInput(view: PaymentInitiatorView): Observable<PaymentInitiatorStateTransition> {
        // An explicit cancel and a CANCEL API error reaction both become Unit so they can be
        // merged, then both map to the same OPERATION_CANCELLED transition.
        val operationCancels = view.operationCancelledIntentions()
                .mergeWith(view.apiErrorReactionIntentions()
                        .filter { it == CANCEL }
                        .map { Unit })
                .doOnNext {
                    logDebug(tag.method("getUserInput")) {
                        "User cancelled code input..."
                    }
                }
                .map { OPERATION_CANCELLED }

        val codeTypePrompts = view.promptCodeTypeSelectionIntentions()
                .map { CODE_TYPE_SELECTION_REQUESTED }

        val manualEntryPrompts = view.promptManualCodeEntryIntentions()
                .map { MANUAL_CODE_ENTRY_REQUESTED }

        val codeTypeSelections = view.codeTypeSelectionIntentions()
                .map { codeTypeSelectionMade(it) }

        // A scan is parsed only when validation returns VALID. Otherwise its content is replaced
        // with a default Invalid that keeps the failed result.
        val scanned = view.proceedToPaymentAfterScanCodeIntentions()
                .map { qrCode ->
                    val result = interactor.validateQrCode(qrCode)
                    if (result == VALID)
                        UnvalidatedField<Code>(interactor.parseCode(qrCode)) validatedBy { result }
                    else
                        UnvalidatedField<Code>(Invalid()) validatedBy { result }
                }

        val typedNumbers = view.proceedToPaymentAfterCodeInputIntentions()
                .map { merchantId -> interactor.validateNumberCode(merchantId) }

        // Every typed number emits a codeUpdated transition, whether or not it is valid.
        val codeUpdates = typedNumbers.map { codeUpdated(it) }

        // concatMap handles one code at a time: a number's merchant lookup must finish before the
        // next valid code is processed, so payments keep input order.
        val validCodes = scanned.mergeWith(typedNumbers)
                .filter { it.validationResult == VALID }
                .concatMap { field ->
                    when (field.content.type) {
                        CodeType.QR -> Observable.just(field)
                        CodeType.NUMBER -> {
                            val number = field.content as MerchantNumber
                            // The number is rebuilt with the name and location from the lookup
                            // response and marked VALID without being validated again.
                            interactor.lookMerchantUp(number.merchantId)
                                    .map { response ->
                                        UnvalidatedField<Code>(number.withUpdatedNameAndLocation(
                                                response.name, response.location)) validatedBy { VALID }
                                    }
                        }
                    }
                }

        val paymentTransitions = validCodes.map { proceedToPayment(it) }

        // Only failed scans reach the error path. Invalid typed numbers show up only through
        // codeUpdates.
        val invalidCodes = scanned.filter { it.validationResult != VALID }
                .filter { field ->
                    val eligible =
                            field.content is QRCode || field.content is MerchantNumber || field.content is Invalid
                    // A content type outside the three listed is logged and dropped, so it
                    // produces no transition.
                    if (!eligible)
                        logError(tag.method("getUserInput")) {
                            "Unrecognized code type: '${type(field.content)}' - implementation error! " +
                                    "Payment code was submitted, but will be ignored"
                        }
                    eligible
                }
                .map { field ->
                    // Only a default Invalid counts as a bad QR scan
                    if (field.content is QRCode || field.content == Invalid())
                        // For example, a failed scan whose content is a default Invalid gets
                        // RESCAN_QR and the injected message. A failed MerchantNumber gets
                        // REENTER_MERCHANT instead.
                        TryAgainMode.RESCAN_QR to incorrectQrCodeMessage
                    else
                        TryAgainMode.REENTER_MERCHANT to "Merchant code could not be looked up"
                }
                .map { (tryAgainMode, message) ->
                    IncorrectCodeState(tryAgainMode, message)
                }

        val errorTransitions = invalidCodes.map { errorEncountered(it) }

        val paymentConsumed = view.proceedToPaymentConsumedIntentions()
                .map { PROCEED_TO_PAYMENT_CONSUMED }

        val qrScanConsumed = view.initiateQrScanIntentionsConsumed()
                .map { INITIATE_QR_SCAN_INTENTION_CONSUMED }

        // Merging sets no priority among the streams; transitions reach the fold in the order they
        // are emitted.
        return codeTypePrompts.mergeWith(codeTypeSelections)
                .mergeWith(paymentTransitions).mergeWith(errorTransitions).mergeWith(codeUpdates)
                .mergeWith(paymentConsumed).mergeWith(qrScanConsumed)
                .mergeWith(operationCancels).mergeWith(manualEntryPrompts)
    }
}
