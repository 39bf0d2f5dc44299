/*
 * Drives the TigoPesa IPO payment screen by turning view intentions into partial states and
 * folding them into one view state. PINs from the balance-check intention are validated. A valid
 * PIN updates the PIN field and triggers the IPO payment request, built from stored preferences.
 * An invalid PIN yields a PIN error. API state updates and cancel reactions join the same merged
 * stream, where scan combines each partial state with the current full state and pushes the result
 * to the view. The subscription is registered with watchLifecycle.
 */
package com.cyvafen.pesa.shop.plandetail

import android.content.Context
import android.util.Log
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.CANCEL
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.tigopesapurchase.BackOutOfScreen
import com.cyvafen.pesa.domain.shop.tigopesapurchase.DisplayApiState
import com.cyvafen.pesa.domain.shop.tigopesapurchase.DisplayPinError
import com.cyvafen.pesa.domain.shop.tigopesapurchase.DisplayResultIPO
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PartialState
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaView
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaViewState
import com.cyvafen.pesa.domain.shop.tigopesapurchase.Step
import com.cyvafen.pesa.domain.shop.tigopesapurchase.UpdatePin
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.domain.validation.VALID
import io.reactivex.Observable
import io.reactivex.Scheduler

class PaybyTigoPesaIPOPresenter(scheduler: Scheduler? = null,
                                      private val interactor: PaybyTigoPesaInteractor,
                                   private val context: Context,
                                      private val initialState: PaybyTigoPesaViewState? = null) : RxPresenter<PaybyTigoPesaView, PaybyTigoPesaViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)

    /**
     * Starts true and is set false as soon as a valid PIN is about to be sent. backOutIntention
     * only passes CANCEL while it is still true, so cancelling an API error leaves the screen only
     * before a payment request has started.
     */
    private var isRequestingFee = true

    override fun bindIntentions(view: PaybyTigoPesaView) {
        val tag = tag.method("bindIntentions")
        val checkBalanceIntention = view.checkBalanceIntentions()
                .doOnNext { logDebug(tag) { "Check balance submitted" } }
                .map { pin -> ValidatedField.validatedBy(pin, interactor::validatePin) }

        val tigoPesaPinSuccess: Observable<PartialState> = checkBalanceIntention
                .filter { pin -> pin.validationResult == VALID }
                .doOnNext {
                    logDebug(tag) { "Pin validation succeeded, executing API request..." }
                }
                .doOnNext { isRequestingFee = false }
                .concatMap { pin ->
                    Log.e("Params", "${context.fromServices { it.preferences.retrievepricePerShare()  }.toString()}----${context.fromServices { it.preferences.retrieveqouteamount() }.toString()}----${context.fromServices { it.selectedbroker }!!}----${context.fromServices { it.preferences.retrievepricePerShare()  }.toString()}")
                    // Share count, quote amount, broker and price per share are read from
                    // preferences at request time, so changes made before submission are used. The
                    // !! on selectedbroker throws if no broker is selected.
                    interactor.planPayWithTigoPesaIPO(pin.content, context.fromServices { it.preferences.retrievenoofshareqoute()  }, context.fromServices { it.preferences.retrieveqouteamount()  }, context.fromServices { it.selectedbroker }!!, context.fromServices { it.preferences.retrievepricePerShare()  }.toString())
                }
                .map { response -> DisplayResultIPO(response) }


        val tigoPesaPinFailure = checkBalanceIntention
                .filter { pinValidationResult -> pinValidationResult.validationResult != VALID }
                .doOnNext { logDebug(tag) { "Pin validation failed, preparing state with error..." } }
                .map { pin -> DisplayPinError(pin) }

        // Emits alongside the payment request for the same valid PIN, so the state keeps the PIN
        // that was sent.
        val updatePinIntention = checkBalanceIntention
                .filter { pinValidationResult -> pinValidationResult.validationResult == VALID }
                .map { pinValidation -> UpdatePin(pinValidation) }

        val apiStateIntention = interactor
                .getApiStates
                .doOnNext { state -> logDebug(tag) { "Got api state $state" } }
                .map { state -> DisplayApiState(state) }

        val backOutIntention = view.apiErrorReactionIntentions()
                .filter { it == CANCEL && isRequestingFee }
                .map { BackOutOfScreen() }

        // The same error-reaction stream is also handed to the interactor, so a CANCEL can reach
        // both the interactor and backOutIntention.
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())


        val subscription = tigoPesaPinSuccess.mergeWith(updatePinIntention)
                .mergeWith(tigoPesaPinFailure)
                .mergeWith(apiStateIntention)
                .mergeWith(backOutIntention)
                .doOnNext { partialState -> logDebug(tag) { "Passing partial state $partialState to view" } }
                .scan(initialState ?: initialState()) { fullState: PaybyTigoPesaViewState, partialState: PartialState ->
                    logDebug(tag) {
                        """Merging state:
                                    |$fullState
                                    |with partial state:
                                    |$partialState
                                    """.trimMargin()
                    }
                    fullState + partialState
                }.subscribe(::pushState)

        watchLifecycle(subscription)
    }

    /**
     * Used when no state was passed to the constructor: the PIN-submission step with an empty, not
     * yet validated PIN.
     */
    private fun initialState() =
            PaybyTigoPesaViewState(currentStep = Step.DISPLAY_PIN_SUBMISSION, pin = UnvalidatedField(""))
}
