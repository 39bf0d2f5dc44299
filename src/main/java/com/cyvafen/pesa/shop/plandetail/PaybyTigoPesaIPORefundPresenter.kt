/*
 * Runs a PIN-confirmed refund payment screen in an intent-to-state style. PIN submissions from the
 * view are validated, and each valid one starts an interactor request that also uses a refund
 * amount and order number read from the context's services. Validation results, request results,
 * API status updates and cancel reactions each become a PartialState. These are merged and folded
 * with scan into one view state, which is pushed to the view. A mutable flag, shared by the
 * request chain and the cancel filter, decides whether cancelling an API error leaves the screen.
 */
package com.cyvafen.pesa.shop.plandetail

import android.content.Context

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
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.fromServices

import io.reactivex.Scheduler

class PaybyTigoPesaIPORefundPresenter(
    scheduler: Scheduler? = null,
    private val interactor: PaybyTigoPesaInteractor,
    private val context: Context,
    private val initialState: PaybyTigoPesaViewState? = null
) : RxPresenter<PaybyTigoPesaView, PaybyTigoPesaViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)
    /**
     * Starts true and turns false once a valid PIN starts the request, so CANCEL reactions only
     * lead to BackOutOfScreen before any request has begun.
     */
    private var isRequestingFee = true

    override fun bindIntentions(view: PaybyTigoPesaView) {
        val tag = tag.method("bindIntentions")

        // Each submitted PIN is paired with its validation result, and three chains below split on
        // whether that result is VALID.
        val pinValidationResult = view.checkBalanceIntentions()
            .doOnNext { logDebug(tag) { "Check balance submitted" } }
            .map { ValidatedField.validatedBy(it, interactor::validatePin) }

        // concatMap queues the requests, so a second valid submission waits until the previous
        // request's stream completes, and results arrive in submission order.
        val planIPOPartialStateChanges = pinValidationResult
            .filter { it.validationResult == VALID }
            .doOnNext { logDebug(tag) { "Pin validation succeeded, executing API request..." } }
            .doOnNext { isRequestingFee = false }
            .concatMap { interactor.planPayWithRefundIPO(it.content, context.fromServices { getRefundAmount }, context.fromServices { getRefundOrderNumber }) }
            .map<PartialState> { DisplayResultIPO(it) }

        val pinValidationErrorPartialStateChanges = pinValidationResult
            .filter { it.validationResult != VALID }
            .doOnNext { logDebug(tag) { "Pin validation failed, preparing state with error..." } }
            .map<PartialState> { DisplayPinError(it) }

        // Only a valid PIN is written into state. An invalid one reaches the state solely as a
        // DisplayPinError.
        val updatePinPartialStateChanges = pinValidationResult
            .filter { it.validationResult == VALID }
            .map<PartialState> { UpdatePin(it) }

        val apiStatePartialStateChanges = interactor.getApiStates
            .doOnNext { logDebug(tag) { "Got api state ${it}" } }
            .map<PartialState> { DisplayApiState(it) }

        // The same view stream is also handed to the interactor below, so a CANCEL can both
        // trigger this exit and reach the interactor.
        val backOutOfScreenPartialStateChanges = view.apiErrorReactionIntentions()
            .filter { it == CANCEL && isRequestingFee }
            .map<PartialState> { BackOutOfScreen() }

        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        val allPartialStateChanges = planIPOPartialStateChanges
            .mergeWith(updatePinPartialStateChanges)
            .mergeWith(pinValidationErrorPartialStateChanges)
            .mergeWith(apiStatePartialStateChanges)
            .mergeWith(backOutOfScreenPartialStateChanges)
            .doOnNext { logDebug(tag) { "Passing partial state $it to view" } }

        // The fold starts from the state given to the constructor, or from the PIN entry default
        // when none was given. Each partial change is then applied with the plus operator.
        allPartialStateChanges
            .scan(initialState ?: getInitialState()) { state, partialChanges ->
                logDebug(tag) { "Merging state:\n$state\nwith partial state:\n$partialChanges" }
                state + partialChanges
            }
            .subscribe { pushState(it) }
            .watchLifecycle()
    }

    private fun getInitialState() = PaybyTigoPesaViewState(
        currentStep = Step.DISPLAY_PIN_SUBMISSION,
        pin = UnvalidatedField("")
    )
}
