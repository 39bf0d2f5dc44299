/*
 * Turns PIN submissions on the approve-initiate screen into view states. Each PIN is validated: a
 * valid one starts the interactor's approve request, and an invalid one produces an error state.
 * These partial states are merged with API state updates and a cancel reaction. Scan then folds
 * each one onto the current full state, and the result is pushed to the view. The flag
 * isRequestingFee links the submit branch to the cancel branch, so when it flips decides whether a
 * cancel still leaves the screen.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

import android.content.Context

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.CANCEL
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField

import io.reactivex.Scheduler

class ApproveInitiatePresenter(scheduler: Scheduler? = null,
                               private val interactor: ApproveInitiateInteractor,
                               private val context: Context,
                               private val initialState: ApproveInitiateViewState? = null) :

        RxPresenter<ApproveInitiateView, ApproveInitiateViewState>(scheduler, initialState) {


    private val tag = Tag(Layer.PRESENTER, this)

    /**
     * Starts true and is set false once a valid PIN is submitted. Nothing shown sets it true
     * again.
     */
    private var isRequestingFee = true

    override fun bindIntentions(view: ApproveInitiateView) {

        val tag = tag.method("bindIntentions")


        // Each PIN from the view is wrapped with its result from interactor.validatePin, and the
        // run block splits that stream by validation result.
        view.statementIntentions.doOnNext { logDebug(tag) { "PIN submitted" } }
                .map { pin -> ValidatedField.validatedBy(pin, interactor::validatePin) }
                .run {
                    // The flag is cleared before the request starts, so a CANCEL arriving during
                    // or after the approval no longer backs out of the screen.
                    val validToSubmitIntentions = filter { pin -> pin.validationResult == VALID }
                            .doOnNext { logDebug(tag) { "Pin validation succeeded, executing API request..." } }
                            .doOnNext { isRequestingFee = false }
                            // Transaction details come from the selected reverse-transaction item
                            .concatMap {
                                // Each !! throws if the selected item or that field is null, which
                                // ends the stream with an error. concatMap runs approvals one at a
                                // time, in submission order.
                                pin -> interactor.approveInitiate(
                                    pinCode = pin.content,
                                    transactionId = context.fromServices { getreverseTransactionItem!!.transactionID!! },
                                    callback = context.fromServices { getreverseTransactionItem!!.callbackToken!! },
                                    isreject = context.fromServices { getreverseTransactionItem!!.isRejection!! },
                                    senderno =  context.fromServices { getreverseTransactionItem!!.senderMSISDN!! },
                                    amount = context.fromServices { getreverseTransactionItem!!.amount!! })
                            }
                            .map<PartialState> { result -> DisplayResult(result) }

                    val invalidIntentions = filter { pin -> pin.validationResult != VALID }
                            .doOnNext { logDebug(tag) { "Pin validation failed, preparing state with error..." } }
                            .map { pin -> DisplayPinError(pin) }

                    // A valid PIN yields UpdatePin here, and also DisplayResult from the submit
                    // branch once the request emits.
                    val updateValidatedPin = filter { pin -> pin.validationResult == VALID }
                            .map { pin -> UpdatePin(pin) }

                val apiStateIntentions = interactor.getApiStates
                        .doOnNext { latestState -> logDebug(tag) { "Got api state " + latestState } }
                        .map { latestState ->
                            DisplayApiState(latestState)
                        }

                // CANCEL backs out only while isRequestingFee is true, that is, before any valid
                // PIN has been sent.
                val cancelApiErrorIntent = view.apiErrorReactionIntentions()
                        .filter { reaction -> reaction == CANCEL && isRequestingFee }
                        .map { _ -> BackOutOfScreen() }

                    // The same reaction stream is also handed to the interactor, so reactions
                    // reach it as well as the cancel branch above.
                    interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

                    // Scan starts from initialState when given, else the default. For example, the
                    // default state plus DisplayPinError(pin) gives the next full state, which is
                    // then pushed.
                    validToSubmitIntentions
                            .mergeWith(updateValidatedPin)
                            .mergeWith(invalidIntentions)
                            .mergeWith(apiStateIntentions)
                            .mergeWith(cancelApiErrorIntent)
                            .doOnNext { partialState -> logDebug(tag) { "Passing partial state " + partialState + " to view" } }
                            .scan(initialState ?: getInitialState()) { fullState, partialState ->
                                logDebug(tag) {
                                    "Merging " +
                                            "" + "state:\n" + fullState + "\nwith partial state:\n" + partialState
                                }
                                (fullState).plus(partialState)
                            }
                }
                .subscribe { latestState -> pushState(latestState) }
                .watchLifecycle()
    }

    /**
     * Default start is the PIN submission step with an empty, not yet validated PIN field.
     */
    private fun getInitialState() = ApproveInitiateViewState(Step.DISPLAY_PIN_SUBMISSION, UnvalidatedField(""))

}
