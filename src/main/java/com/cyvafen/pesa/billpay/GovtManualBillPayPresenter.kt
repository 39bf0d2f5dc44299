/*
 * Presenter for a government bill payment screen. It merges the view's intention streams into
 * state transitions and, for each transition, may first start an interactor request: companies,
 * categories, the fee, or the payment itself. It then folds every transition onto a
 * BillPayViewState and pushes each result to the view. Mutable fields are shared between the side
 * effects in getUserInput and the branches of interactorActionIfRequired. A valid payment
 * intention sets fee to required so that the fee gets fetched, and a valid PIN confirmation sets
 * paymentStatus to REQUIRED so that the next pass makes the payment.
 */
package com.cyvafen.pesa.billpay

import android.content.Context
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.responses.BaseUrls
import com.cyvafen.pesa.domain.billpay.BillPayInteractor
import com.cyvafen.pesa.domain.billpay.BillPayStateTransition
import com.cyvafen.pesa.domain.billpay.BillPayStep
import com.cyvafen.pesa.domain.billpay.BillPayView
import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.domain.billpay.FavoritableCompany
import com.cyvafen.pesa.domain.billpay.PaymentStatus
import com.cyvafen.pesa.domain.billpay.SelectableCategory
import com.cyvafen.pesa.domain.billpay.ValidatedPayment
import com.cyvafen.pesa.domain.billpay.BACKPRESSED
import com.cyvafen.pesa.domain.billpay.amountValidated
import com.cyvafen.pesa.domain.billpay.apiStateChangedTo
import com.cyvafen.pesa.domain.billpay.categoriesFetched
import com.cyvafen.pesa.domain.billpay.companiesFetched
import com.cyvafen.pesa.domain.billpay.feeFetched
import com.cyvafen.pesa.domain.billpay.govtIntendedPayment
import com.cyvafen.pesa.domain.billpay.paymentConfirmed
import com.cyvafen.pesa.domain.billpay.paymentSucceeded
import com.cyvafen.pesa.domain.billpay.pinValidated
import com.cyvafen.pesa.domain.billpay.referenceNumberValidated
import com.cyvafen.pesa.domain.billpay.removeFavoriteConfirmed
import com.cyvafen.pesa.domain.billpay.searchCompanies
import com.cyvafen.pesa.domain.billpay.showRemoveFavoriteConfirmation
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryThrottler
import com.cyvafen.pesa.domain.toDiff
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatedField

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

/**
 * The three category names are passed to categoriesFetched when categories arrive, and
 * liveSearchDelayMs sets how long search queries are throttled.
 */
internal class GovtManualBillPayPresenter(
    private val context: Context,
    scheduler: Scheduler?,
    initialState: BillPayViewState? = null,
    private val unknownCategoryName: String,
    private val allCategoriesName: String,
    private val favoritesCategoryName: String,
    private val interactor: BillPayInteractor,
    private val iconUrls: BaseUrls?,
    private val liveSearchDelayMs: Int
) : RxPresenter<BillPayView, BillPayViewState>(scheduler, initialState) {

    /**
     * Logging tag for this presenter; method-specific tags are derived from it with tag.method.
     */
    private val tag = Tag(Layer.PRESENTER, this)

    /**
     * These three start as none, and interactorActionIfRequired only starts a request for one of
     * them while it reports isRequired.
     */
    private var companies: Fetchable<List<FavoritableCompany>> = Fetchable.none()
    private var categories: Fetchable<List<com.cyvafen.pesa.domain.api.responses.Category>> = Fetchable.none()
    private var fee: Fetchable<Double> = Fetchable.none()
    /**
     * Set to REQUIRED by a valid PIN confirmation. Reset to NONE when the payment branch runs,
     * when a PIN is invalid, or when any ErrorState arrives from the API.
     */
    private var paymentStatus: PaymentStatus = PaymentStatus.NONE
    /**
     * Reference number updates are dropped while this is null.
     */
    private var selectedCompany: FavoritableCompany? = null
    /**
     * Amount, reference and description are copied from the last fully valid payment intention,
     * and enteredPin from the last valid PIN. All four are required non-null when the payment is
     * made.
     */
    private var amount: Double? = null
    private var reference: String? = null
    private var description: String? = null
    private var enteredPin: String? = null
    /**
     * Remembered between the remove request and its confirmation, since the confirmation stream
     * only carries a boolean.
     */
    private var favoriteToRemove: FavoritableCompany? = null

    /**
     * Lazy, so interactor.parameters is read only when the first payment intention is formatted.
     */
    private val amountFormatter : AmountFormatter by lazy { AmountFormatter(interactor.parameters) }

    private val DEFAULT_CATEGORY = SelectableCategory.all(allCategoriesName)

    /**
     * Start state when no earlier state is restored: the company selection step, with back press
     * stopping there and the "all" category selected.
     */
    private val INITIAL_STATE = BillPayViewState(
        currentStep = BillPayStep.SELECT_COMPANY,
        StopBackPress = BillPayStep.SELECT_COMPANY,
        selectedCategory = DEFAULT_CATEGORY)

    /**
     * Passing null makes the scan start from INITIAL_STATE.
     */
    override fun bindIntentions(view: BillPayView) {
        bindIntentions(view, null)
    }

    /**
     * A non-null lastState lets a rebound view resume from its previous state instead of the
     * company selection step.
     */
    fun bindIntentions(view: BillPayView, lastState: BillPayViewState?) {
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        // concatMap keeps transitions in order. A request's results are all emitted before the
        // next user transition is handled.
        getUserInput(view)
            .subscribeOn(Schedulers.io())
            .concatMap { interactorActionIfRequired(it) } // Some actions (e.g. payment, fetching fee) are followed by interactor state change
            .mergeWith(interactor.getApiStates.doOnNext { if (it is ErrorState) paymentStatus = PaymentStatus.NONE }.map { apiStateChangedTo(it) })
            .scan(lastState ?: INITIAL_STATE, { accumulatedState, partialState ->
                val newState = partialState + accumulatedState
                logDebug(tag) { "Updating view state [${partialState.description}] resulted in a change:\n${accumulatedState.toDiff(newState)}" }
                newState
            })
            .takeUntil(Predicate<BillPayViewState> { it.paymentViewState?.status == PaymentStatus.SUCCEEDED })
            .subscribe(::pushState)
            .watchLifecycle()
    }

    private fun getUserInput(view: BillPayView): Observable<BillPayStateTransition> {
        // Queries pass through SearchQueryThrottler, so typing only triggers a search after
        // liveSearchDelayMs.
        val searches = view.searchCompaniesIntentions()
            .compose(SearchQueryThrottler(liveSearchDelayMs))
            .map { searchCompanies(it) }
        val amountUpdates = view.amountUpdatedIntentions()
            .map { rawInput -> ValidatedField.validatedBy(rawInput, interactor::validateAmount) }
            .map { amountValidated(it) }
        // The company is paired with the input at the moment it arrives. After the null filter,
        // the later company!! is never reached with null.
        val referenceNumberUpdates = view.referenceNumberUpdatedIntentions()
            .map { Pair(it, selectedCompany) }
            .filter { it.second != null }
            .map { (rawInput, company) -> ValidatedField.validatedBy(rawInput) { interactor.validateReferenceNumber(company!!, it) } }
            .map { referenceNumberValidated(it) }
        // The reference is checked as a control number here, whereas live reference updates use
        // validateReferenceNumber against the selected company.
        val payments = view.makePaymentIntentions()
            .map {
                ValidatedPayment(
                    it.amount.validatedBy(interactor::validateAmount),
                    it.referenceNumber.validatedBy(interactor::validateControlNumber),
                    it.description.validatedBy(interactor::validateDescription))
            }
            .doOnNext {
                // Marking the fee as required makes the following interactorActionIfRequired call
                // fetch it. An invalid submission clears any earlier fee.
                fee = if (it.valid) Fetchable.requiring() else Fetchable.none() // All fields are validated. If it's validated, fetch fee.
                if (it.valid) {
                    // For example, "1500" gives 1500.0. A string that validation accepted but that
                    // does not parse gives null, and only an error is logged.
                    amount = it.amount.content.toDoubleOrNull()
                    if (amount == null) logError(tag.method("getUserInput")) { "Implementation error! After validation amount cannot be null!" }
                    description = it.description.content
                    reference = it.referenceNumber.content
                }
            }
            .map { govtIntendedPayment(it, amountFormatter, context.fromServices { getGovermentQRCodeTagData })
            }
        // A valid PIN yields paymentConfirmed and marks the payment required. An invalid one
        // yields pinValidated with the error and leaves no PIN stored.
        val confirmations = view.confirmPaymentIntentions()
            .map { UnvalidatedField(it).validatedBy(interactor::validatePin) }
            .doOnNext { paymentStatus =  if (it.validationResult is Valid) PaymentStatus.REQUIRED else PaymentStatus.NONE }
            .doOnNext { enteredPin = if (it.validationResult is Valid) it.content else null }
            .map { if (it.validationResult is Valid) paymentConfirmed(it) else pinValidated(it) }
        val backpresses = view.backPressIntentions().map { BACKPRESSED }
        // The company is stored before the confirmation dialog transition is emitted.
        val removeFavorites = view.removeFavoriteIntentions()
            .doOnNext { favoriteToRemove = it }
            .map { showRemoveFavoriteConfirmation(it) }
        // The favorite is removed only on a true confirmation while an item is stored. Either
        // answer is still mapped with the stored company, which may be null.
        val removeFavoriteConfirmations = view.confirmRemoveFavoriteIntentions()
            .doOnNext {
                if (it) {
                    if (favoriteToRemove?.favoriteItem != null) {
                        interactor.removeFavorite(favoriteToRemove?.favoriteItem!!)
                    } else {
                        logError(tag.method("bindIntentions")) { "Implementation error! Received confirmation on favorite remove but [favoriteToRemove] is null" }
                    }
                }
            }
            .map { removeFavoriteConfirmed(it, favoriteToRemove) }

        // All user streams are merged into one, so events are handled in arrival order regardless
        // of source.
        return searches
            .mergeWith(amountUpdates)
            .mergeWith(referenceNumberUpdates)
            .mergeWith(payments)
            .mergeWith(confirmations)
            .mergeWith(backpresses)
            .mergeWith(removeFavorites)
            .mergeWith(removeFavoriteConfirmations)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Initiates some action via interactor if needed and maps interactor API state to state transition
     */
    private fun interactorActionIfRequired(transition: BillPayStateTransition): Observable<BillPayStateTransition> {
        // Only the first matching branch runs for each transition, in this order: companies,
        // categories, fee, payment. Each branch emits the incoming transition first through
        // startWith, so the view updates before the API result arrives. Because the caller uses
        // concatMap, a new user transition waits for any request still in flight here.
        return when {
            companies.isRequired -> interactor.fetchCompanies()
                .doOnNext { companies = Fetchable.fetched(it) }
                .map { companiesFetched(it) }
                .startWith(transition)
            categories.isRequired -> {
                // Categories are marked as fetching before the request, replacing the required
                // marker.
                categories = Fetchable.fetching()
                interactor.fetchCategories()
                    .doOnNext { categories = Fetchable.fetched(it) }
                    .map { categoriesFetchedList ->
                        categoriesFetched(
                            interactor.currentLanguage, unknownCategoryName, allCategoriesName, favoritesCategoryName, iconUrls?.categoriesImages, categoriesFetchedList
                        )
                    }
                    .startWith(transition)
            }
            fee.isRequired -> {
                fee = Fetchable.fetching()
                // Fee is only set to required in the payment doOnNext when validation passed,
                // which is also where amount and reference are assigned.
                interactor.getGovermentFee(context.fromServices { getGovermentQRCodeTagData.shortCode!! }, amount!!, reference!!)
                    .map { response ->
                        context.fromServices {
                            // Details from the fee response are written into the shared QR tag
                            // data, which later payment intentions and the payment call read.
                            getGovermentQRCodeTagData.billRsv01 = response.institutionName
                            getGovermentQRCodeTagData.billReference = reference
                            getGovermentQRCodeTagData.payerName = response.name
                            getGovermentQRCodeTagData.billCcy = response.billDescription
                        }
                        // A response without a fee is treated as a zero fee.
                        response.fee ?: 0.0
                    }
                    .doOnNext { fee = Fetchable.fetched(it) }
                    .map { feeFetched(it) }
                    .startWith(transition)
            }
            paymentStatus == PaymentStatus.REQUIRED -> {
                // Reset before the request so that another transition arriving later cannot send
                // the payment twice.
                paymentStatus = PaymentStatus.NONE
                // Each value needed for the payment is paired with its name. For example, if
                // enteredPin and fee.data are null, the log lists "enteredPin, fee.data" and the
                // transition passes through unchanged.
                val expected = mapOf<String, Any?>(
                    "enteredPin" to enteredPin,
                    "description" to description,
                    "reference" to reference,
                    "selectedCompany" to context.fromServices { getGovermentQRCodeTagData },
                    "selectedCompany.id" to context.fromServices { getGovermentQRCodeTagData.shortCode!! },
                    "amount" to amount,
                    "fee.data" to fee.data)
                val notFilledOut = expected.filter { it.value == null }.keys
                when {
                    notFilledOut.isNotEmpty() -> {
                        logError(tag.method("interactorActionIfRequired")) {
                            "Impossible to make a bill payment. Serious implementation error! One or more class fields were supposed not to be null at this stage, yet they are: ${notFilledOut.joinToString(", ")}."
                        }
                        Observable.just(transition)
                    }
                    else ->
                        interactor.makePayment(enteredPin!!, description!!, reference!!, context.fromServices { getGovermentQRCodeTagData.shortCode!! },
                            amount!!, fee.data!!)
                            .map {
                                // A response without an error code becomes a success transition.
                                // Otherwise nothing follows the transition from startWith.
                                if (it.errorCode == null) {
                                    Observable.just(paymentSucceeded(it.transactionId, it.description))
                                } else {
                                    Observable.empty<BillPayStateTransition>()
                                }
                            }
                            .flatMap { it }
                            .startWith(transition)
                }
            }
            else -> Observable.just(transition)
        }
    }
}
