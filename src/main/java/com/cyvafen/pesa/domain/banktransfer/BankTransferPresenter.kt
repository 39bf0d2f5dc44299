/*
 * Drives a bank transfer screen with RxJava by turning view intentions and API states into partial
 * states, which scan folds into full view states that are pushed to the view. Input streams store
 * what the user entered in mutable fields through doOnNext, and interactorActionIfRequired reads
 * those fields after each partial state to decide whether to request the fee or make the transfer.
 * The expected order is a confirmation request that sets the amount and marks the fee needed, then
 * a fee fetch, then a valid PIN that starts the transfer once the fee status is DONE. The state
 * stream completes after a state carrying a successful transaction id.
 */
package com.cyvafen.pesa.domain.banktransfer

import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.Status
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.responses.BaseUrls
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.banktransfer.BankTransferView.IntendedTransfer
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.toDiff
import com.cyvafen.pesa.domain.validation.Invalid
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.Valid

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * iconUrls defaults to the base URLs in parameters and may be null, in which case bankSelected
 * receives null bank logos.
 */
class BankTransferPresenter(scheduler: Scheduler,
                            initialState: BankTransferViewState? = null,
                            parameters: Parameters,
                            private val iconUrls: BaseUrls? = parameters.baseUrls,
                            private val interactor: BankTransferInteractor)
    : RxPresenter<BankTransferView, BankTransferViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)

    private val amountFormatter = AmountFormatter(parameters)

    /**
     * Seed for scan when no earlier state is passed to bindIntentions.
     */
    private val INITIAL_STATE = BankTransferViewState(apiState = IDLE)
    /**
     * Fee tracker that is set to fetched when a fee arrives and reset with dropped() on any API
     * error, back press or cancelled confirmation.
     */
    private var fee: Fetchable<Double> = Fetchable.none()
    private var amount: Double? = null
    private var bankId: String? = null
    private var accountNumber: String? = null
    private var description: String? = null
    private var enteredPin: String? = null
    /**
     * Remembered between a remove request and its confirmation, because the confirmation intention
     * only carries a Boolean.
     */
    private var favoriteToRemove: FavoritableBank? = null

    override fun bindIntentions(view: BankTransferView) {
        // With no last state, the reduction starts from INITIAL_STATE.
        bindIntentions(view, null)
    }

    fun bindIntentions(view: BankTransferView, lastState: BankTransferViewState?) {
        // API error reactions are subscribed on their own and do not feed the view state stream.
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        val apiReactions = interactor.getApiStates
            .doOnNext {
                // The fee is reset before each error state is mapped to a partial state.
                if (it is ErrorState) {
                    fee = fee.dropped()
                }
            }
            .map(::apiStateChangedTo)

        // concatMap waits for each interactor call to complete before handling the next input, so
        // a slow fee or transfer request delays later inputs but keeps them in order.
        val acquireInput = getUserInput(view)
            .subscribeOn(Schedulers.io())
            .concatMap(::interactorActionIfRequired)
            .mergeWith(apiReactions)
        // Bank loading runs independently of user input and is merged into the same reduction.
        val initializeView = interactor.getBanks()
            .map(::banksFetched)
        // Each partial state is combined with the previous full state, starting from lastState
        // when one is restored.
        val mainBody = acquireInput
            .mergeWith(initializeView)
            .scan(lastState ?: INITIAL_STATE) { full, partial ->
                (partial + full).also {
                    logDebug(tag){
                        "Updating view state [${partial.description}] resulted in a change:\n${full.toDiff(it)}"
                    }
                }
            }
            // Stops once a transfer has completed successfully
            .takeUntil { it.successfulTransactionId != null }

        val stateUpdates = mainBody
            .subscribe(::pushState)

        // The subscription is handed to watchLifecycle instead of being kept here.
        watchLifecycle(stateUpdates)
    }

    /**
     * The fee check comes before the transfer check, so a fee that is required always wins over a
     * pending PIN.
     */
    private fun interactorActionIfRequired(transition: BankTransferPartialState): Observable<BankTransferPartialState> {
        return when {
            fee.isRequired -> {
                val amount = amount
                val bankId = bankId
                if (amount != null && bankId != null) {
                    // Responses without a fee emit only the transition. The fetched fee is stored
                    // before its partial state is emitted, so the next transition can see status
                    // DONE.
                    interactor.getFee(amount, bankId)
                        .filter { it.fee != null }
                        .map { it.fee!! }
                        .doOnNext { fee = Fetchable.fetched(it) }
                        .map { feeFetched(amountFormatter, it) }
                        .startWith(transition)
                } else {
                    // The transition still passes through unchanged when amount or bankId is
                    // missing.
                    logError(amount, bankId)
                    Observable.just(transition)
                }
            }
            // For example, entering "1234" with bankId and amount set and the fee DONE goes to the
            // transfer branch. A null PIN counts as length 0 and does not match.
            enteredPin.orEmpty().length == 4 &&
                    bankId != null &&
                    amount != null &&
                    fee.status == Status.DONE -> {
                // Collects the names of the fields that are unexpectedly null
                mapOf(
                    "enteredPin" to enteredPin,
                    "bankId" to bankId,
                    "accountNumber" to accountNumber,
                    "amount" to amount,
                    "fee.data" to fee.data,
                    "description" to description
                ).filter { it.value == null }
                    .let {
                        if (it.keys.any()) {
                            logError(tag.method("interactorActionIfRequired")) {
                                "Impossible to make a bank transfer. Serious implementation error! One or more class fields were supposed not to be null at this stage, yet they are: ${it.keys.joinToString(", ")}."
                            }
                            Observable.just(transition)
                        } else {
                            // Responses with an error code or without a transaction id emit only
                            // the transition, and a success emits paymentSucceeded, which ends the
                            // state stream.
                            interactor
                                .makeTransfer(enteredPin!!, bankId!!, accountNumber!!, amount!!, fee.data!!, description!!)
                                .filter { it.errorCode == null && it.transactionId != null }
                                .map { paymentSucceeded(it.transactionId!!, it.description) }
                                .startWith(transition)
                        }
                    }
            }
            else -> Observable.just(transition)
        }
    }

    private fun getUserInput(view: BankTransferView): Observable<BankTransferPartialState> {
        val amountUpdate = view
            .amountUpdatedIntentions()
            .map { UnvalidatedField(it).validatedBy(interactor::validateAmount) }
            .map(::amountValidated)
        val accountNumberUpdate = view
            .accountNumberUpdatedIntentions()
            .map { UnvalidatedField(it).validatedBy(interactor::validateAccountNumber) }
            .map(::accountNumberValidated)
        val descriptionUpdate = view
            .descriptionUpdatedIntentions()
            .map { UnvalidatedField(it).validatedBy(interactor::validateDescription) }
            .map(::descriptionValidated)
        val bankUpdate = view
            .bankUpdateIntentions()
            .map { UnvalidatedField(it).validatedBy(interactor::validateBank) }
            .doOnNext {
                // A bank update changes bankId only when validation passes, while a bank selection
                // below sets it even when its content is null.
                if (it.validationResult.valid == true) {
                    bankId = it.content?.bank?.id
                }
            }
            .map(::bankUpdated)
        val bankSelection = view
            .bankSelectionIntentions()
            .map { UnvalidatedField(it).validatedBy(interactor::validateBank) }
            .doOnNext { bankId = it.content?.bank?.id }
            .map { bankSelected(iconUrls?.bankLogos, it) }
        val confirmationRequest = view
            .makeTransferIntentions()
            .map {
                // All four submitted fields are validated again on submission, not only when they
                // were typed.
                IntendedTransfer(
                    submittedAmount = it.submittedAmount.validatedBy(interactor::validateAmount),
                    accountNumber = it.accountNumber.validatedBy(interactor::validateAccountNumber),
                    description = it.description.validatedBy(interactor::validateDescription),
                    selectedBank = it.selectedBank.validatedBy(interactor::validateBank)
                )
            }
            .doOnNext {
                // The selected bank is not part of this check. It is checked below through bankId.
                // Clearing the PIN means a new valid PIN must be confirmed before another transfer
                // can start.
                if (Valid.all(it.accountNumber, it.submittedAmount, it.description)) {
                    amount = (it.submittedAmount.content as String?)!!.toDouble()
                    fee = fee.needed()
                    enteredPin = null
                    accountNumber = (it.accountNumber.content as String?)!!
                    description = (it.description.content as String?)!!
                } else {
                    // Only amount is cleared on invalid input, and the other fields keep their
                    // earlier values.
                    amount = null
                }
            }
            .map {
                // Both valid fields and a non-blank bankId are needed to show the transfer.
                // Otherwise the validation failures are shown.
                if (Valid.all(it.accountNumber, it.submittedAmount, it.description) && !bankId.isNullOrBlank()) {
                    intendedTransfer(amountFormatter, it)
                } else {
                    validationFailures(it)
                }
            }
        // The PIN is stored only when valid, so an invalid entry clears any earlier PIN before
        // interactorActionIfRequired runs.
        val confirmTransfer = view
            .confirmTransferIntentions()
            .map { it to interactor.validatePin(it) }
            .doOnNext { (pin, result) -> enteredPin = if (result is Valid) pin else null }
            .map { (pin, result) ->
                if (result is Valid)
                    transferConfirmed(pin)
                else
                    invalidPin(result as Invalid<String>)
            }
        val backToDestination = view
            .backPressIntentions()
            .doOnNext { fee = fee.dropped() }
            .map { BACKOUT }
        val cancelConfirmation = view
            .cancelConfirmationIntentions()
            .doOnNext { fee = fee.dropped() }
            .map { CANCELLED_ON_CONFIRMATION }
        val chooseBanksFromList = view
            .chooseBanksFromListIntentions()
            .map { CHOOSE_BANKS_FROM_LIST }
        val favoritesFilterSwitches = view
            .showOnlyFavoritesIntentions()
            .map(::switchFavoritesFilter)
        val confirmRemoveFavorite = view
            .removeFavoriteIntentions()
            .doOnNext { favoriteToRemove = it }
            .map { showRemoveFavoriteConfirmation(it) }
        val removeFavoriteConfirmations = view
            .confirmRemoveFavoriteIntentions()
            .doOnNext {
                // Removal happens only on a true confirmation, but a partial state is built for
                // either answer.
                if (it) {
                    when {
                        favoriteToRemove?.favoriteItem == null ->
                            logError(tag.method("bindIntentions")) {
                                "Implementation error! Received confirmation on favorite remove but [favoriteToRemove] is null"
                            }
                        else -> interactor.removeFavorite(favoriteToRemove!!.favoriteItem!!)
                    }
                }
            }
            .map { removeFavoriteConfirmed(it, favoriteToRemove) }
        // merge gives no priority between streams. Each emission is passed on in arrival order.
        return bankSelection
            .mergeWith(accountNumberUpdate)
            .mergeWith(bankUpdate)
            .mergeWith(amountUpdate)
            .mergeWith(descriptionUpdate)
            .mergeWith(backToDestination)
            .mergeWith(chooseBanksFromList)
            .mergeWith(favoritesFilterSwitches)
            .mergeWith(confirmationRequest)
            .mergeWith(confirmTransfer)
            .mergeWith(cancelConfirmation)
            .mergeWith(removeFavoriteConfirmations)
            .mergeWith(confirmRemoveFavorite)
    }

    /**
     * For example, with amount null and bankId set, the message lists only "amount". With both
     * null, it reads "amount and bankId are null".
     */
    private fun logError(amount: Double?, bankId: String?) {
        logError(tag) {
            "Obtaining fee is required, but lacking all required data: " +
                listOf(
                    if (amount != null) "" else "amount",
                    if (bankId != null) "" else "bankId"
                ).filter { it.isNotEmpty() }.joinToString(" and ") +
                " are null. Implementation error!"
        }
    }
}
