/*
 * Drives the reversal-initiation screen by validating the view's PIN submissions and splitting
 * them into valid and invalid streams. Valid PINs trigger a reversal request through the
 * interactor, using transaction details read from services, while invalid ones produce a PIN
 * error. These partial states merge with interactor API states and cancel reactions, fold onto the
 * starting state, and each result is pushed to the view.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

import android.content.Context
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.CANCEL
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.fromServices
import io.reactivex.Scheduler

class ReverseInitiatePresenter(scheduler: Scheduler? = null,
                         private val interactor: ReverseInitiateInteractor,
                         private val context:Context,
                         private val initialState: ReverseInitiateViewState? = null
) : RxPresenter<ReverseInitiateView, ReverseInitiateViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)
    /**
     * Stays true until a valid PIN starts the reversal, so a CANCEL reaction backs out of the
     * screen only before the request is sent.
     */
    private var isRequestingFee = true

    override fun bindIntentions(view: ReverseInitiateView) {

        val tag = tag.method("bindIntentions")
        // Each PIN is wrapped with its validatePin result; this stream feeds the result, error and
        // update branches below.
        val validatedCountryCodes = view.statementIntentions
            .doOnNext { logDebug(tag) { "Check balance submitted with pin" } }
                .map { ValidatedField.validatedBy(it, interactor::validatePin) }


        // concatMap runs reversals one at a time in submission order; each !! throws if the stored
        // reverse transaction item or that field is null.
        val displayResults = validatedCountryCodes
                .filter { it.validationResult == VALID }
                .doOnNext { logDebug(tag) { "Pin validation succeeded, executing API request..." } }
                .doOnNext { isRequestingFee = false }
                .concatMap{ interactor.reversalInitiate(it.content,fromServices(context){getreverseTransactionItem!!.transactionID!!}, fromServices(context){getreverseTransactionItem!!.callbackToken!!},  fromServices(context){getreverseTransactionItem!!.receiverMSISDN!!}, fromServices(context){getreverseTransactionItem!!.amount!!}) }
                .map<PartialState> { DisplayResult(it) }

        val failedResults = validatedCountryCodes
                .filter { it.validationResult != VALID }
                .doOnNext { logDebug(tag) { "Pin validation failed, preparing state with error..." } }
                .map { DisplayPinError(it) }

        // Valid PINs also emit UpdatePin, so the state keeps the accepted PIN alongside the
        // result.
        val successResults =validatedCountryCodes
                .filter { it.validationResult == VALID }
                .map { UpdatePin(it) }


        val apiStates = interactor.getApiStates
                .doOnNext { logDebug(tag) { "Got api state " + it } }
                .map { DisplayApiState(it) }

        val operationCancelled = view.apiErrorReactionIntentions()
                .filter { it == CANCEL && isRequestingFee }
                .map { BackOutOfScreen() }


        // The same reaction stream is also handed to the interactor for its own handling.
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())



        // The scan starts from the supplied state or the default below and combines each partial
        // with the state's plus operator.
        watchLifecycle(
                displayResults.mergeWith(successResults)
                        .mergeWith(failedResults)
                        .mergeWith(apiStates)
                        .mergeWith(operationCancelled)
                        .doOnNext { logDebug(tag) { "Passing partial state $it to view" } }
                        .scan(initialState ?: getInitialState()) { full, partial ->
                            logDebug(tag) { "Merging state:\n${full}\nwith partial state:\n${partial}" }
                            full + partial
                        }.subscribe { pushState(it) }
        )
    }

    private fun getInitialState() =
            ReverseInitiateViewState(Step.DISPLAY_PIN_SUBMISSION,
                    UnvalidatedField(""))
}
