/*
 * Turns balance-screen intentions and interactor API states into PartialState values, folds them
 * into one BalanceViewState and pushes each result to the view. Valid PINs trigger a balance
 * request whose amount is formatted for display, and invalid ones yield a PIN error. The
 * isRequestingFee flag is shared between the submit path and the back-out filter.
 */
package com.cyvafen.pesa.domain.balance

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.CANCEL
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField
import io.reactivex.Scheduler

class BalancePresenter(
    scheduler: Scheduler,
    private val interactor: BalanceInteractor,
    private val initialState: BalanceViewState? = null
) : RxPresenter<BalanceView, BalanceViewState>(scheduler, initialState) {

  private val tag = Tag(Layer.PRESENTER, this)

  private val amountFormatter = AmountFormatter(interactor.parameters)

  /**
   * True until the first valid PIN is submitted; nothing in this class sets it back to true.
   */
  private var isRequestingFee: Boolean = true

  override fun bindIntentions(view: BalanceView) {
    val tag = tag.method("bindIntentions")

    val pinFields = view.checkBalanceIntentions()
        .doOnNext { logDebug(tag) { "Check balance submitted" } }
        .map { ValidatedField.validatedBy(it, interactor::validatePin) }

    // concatMap runs requests one at a time in submission order, so a second valid submit waits
    // for the first response.
    val executeCheckBalance = pinFields
        .filter { it.validationResult == VALID }
        .doOnNext { logDebug(tag) { "Pin validation succeeded, executing API request..." } }
        .doOnNext { isRequestingFee = false }
        .concatMap {
          interactor.checkBalance(pin = it.content)
        }
        .map<PartialState> { DisplayResult(balance = amountFormatter.format(it.balance)) }

    val showPinValidationErrors = pinFields
        .filter { it.validationResult != VALID }
        .doOnNext { logDebug(tag) { "Pin validation failed, preparing state with error..." } }
        .map { DisplayPinError(pin = it) }

    val showApiState = interactor.getApiStates
        .doOnNext { logDebug(tag) { "Got api state $it" } }
        .map { DisplayApiState(apiState = it) }

    // Cancelling an API error before any balance request was submitted leaves the screen
    val backOutOfScreen = view.apiErrorReactionIntentions()
        .filter { it == CANCEL && isRequestingFee }
        .map { BackOutOfScreen() }

    // The same reaction stream also goes to the interactor, independently of the back-out filter
    // above.
    interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

    // scan emits its seed first, so the view receives the initial state on subscription, before
    // any intention arrives.
    val disposable = executeCheckBalance.mergeWith(showPinValidationErrors)
        .mergeWith(showApiState)
        .mergeWith(backOutOfScreen)
        .doOnNext { logDebug(tag) { "Passing partial state $it to view" } }
        .scan(initialState ?: getInitialState()) { fullState, partialState ->
          logDebug(tag) { "Merging state:\n$fullState\nwith partial state:\n$partialState" }
          fullState + partialState
        }
        .subscribe { pushState(it) }
    watchLifecycle(disposable)
  }

  /**
   * Used only when the constructor received no initialState.
   */
  private fun getInitialState() = BalanceViewState(
      currentStep = Step.DISPLAY_PIN_SUBMISSION,
      pin = UnvalidatedField("")
  )
}
