/*
 * Presents the government bill payment flow by turning view intentions into state transitions and
 * folding them into one view state. Each user intention is mapped to a transition, and some steps
 * also write presenter fields such as the amount, PIN, fee or payment status.
 * interactorActionIfRequired reads those fields through a concatMap, so each transition may be
 * followed by a companies, categories, fee or payment request whose results become further
 * transitions. These are merged with API state changes, scanned onto the last or initial state and
 * pushed to the view until a payment succeeds.
 */
package com.cyvafen.pesa.billpay

import android.content.Context
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.toDiff
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.responses.BaseUrls
import com.cyvafen.pesa.domain.api.responses.Category
import com.cyvafen.pesa.domain.billpay.BillPayInteractor
import com.cyvafen.pesa.domain.billpay.BillPayStateTransition
import com.cyvafen.pesa.domain.billpay.BillPayStep
import com.cyvafen.pesa.domain.billpay.BillPayView
import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.domain.billpay.FavoritableCompany
import com.cyvafen.pesa.domain.billpay.PaymentStatus
import com.cyvafen.pesa.domain.billpay.PaymentStatus.NONE
import com.cyvafen.pesa.domain.billpay.PaymentStatus.REQUIRED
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
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryThrottler
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatedField
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * The three category names become the labels of the default, fallback and favorites categories.
 * iconUrls may be null, which leaves the category icon base URL null. liveSearchDelayMs is passed
 * to the search throttler.
 */
class GovtBillPayPresenter(
    private val context: Context,
    scheduler: Scheduler?,
    initialState: BillPayViewState? = null,

    private val unknownCategoryName: String,
    private val allCategoriesName: String,
    private val favoritesCategoryName: String,
    internal val interactor: BillPayInteractor,
    private val iconUrls: BaseUrls?,
    @Suppress("SameParameterValue") private val liveSearchDelayMs: Int
) : RxPresenter<BillPayView, BillPayViewState>(scheduler, initialState) {
    /**
     * Used as the log tag for every debug and error message here; error messages add the method
     * name through tag.method.
     */
    internal val tag = Tag(layer = Layer.PRESENTER, `object` = this)
    private val DEFAULT_CATEGORY = SelectableCategory.all(allCategoriesName)
    /**
     * Starting state of the scan when bindIntentions gets no lastState: the company selection step
     * with the all-categories entry selected.
     */
    private val INITIAL_STATE = BillPayViewState(
        currentStep = BillPayStep.SELECT_COMPANY,
        selectedCategory = DEFAULT_CATEGORY,
        StopBackPress = BillPayStep.SELECT_COMPANY
    )

    /**
     * Built from interactor.parameters on first use, which is when the first payment intention is
     * mapped.
     */
    private val amountFormatter by lazy { AmountFormatter(interactor.parameters) }
    /**
     * Each Fetchable is checked through isRequired in interactorActionIfRequired. The fetch
     * functions mark it fetching before a request, and it becomes fetched when a result arrives.
     */
    private var companies: Fetchable<List<FavoritableCompany>> = Fetchable.none()
    private var categories: Fetchable<List<Category>> = Fetchable.none()
    /**
     * Set to required by a valid payment intention and reset to none by an invalid one, so the fee
     * is requested only for payments that passed validation.
     */
    private var fee: Fetchable<Double> = Fetchable.none()
    /**
     * Reference numbers are validated only while this is non-null; entries that arrive while it is
     * null are dropped.
     */
    private var selectedCompany: FavoritableCompany? = null
    /**
     * REQUIRED only after a valid PIN confirmation. makePayment and any API ErrorState set it back
     * to NONE, so each confirmation can start at most one payment.
     */
    private var paymentStatus: PaymentStatus = NONE
    /**
     * The PIN, description, reference and amount fields hold input from validated intentions until
     * makePayment reads them.
     */
    private var enteredPin: String? = null
    private var description: String? = null
    private var reference: String? = null
    private var amount: Double? = null
    /**
     * Set when a removal is requested and read when the user answers the confirmation.
     */
    private var favoriteToRemove: FavoritableCompany? = null

    /**
     * Binds with no previous state, so the scan starts from INITIAL_STATE.
     */
    override fun bindIntentions(view: BillPayView) {this.bindIntentions(view, null) }

    @Suppress("RedundantLambdaArrow")
    fun bindIntentions(view: BillPayView, lastState: BillPayViewState?) {
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())
        val stateEvents = getUserInput(view).subscribeOn(Schedulers.io())
        // concatMap lets a request still in flight from the previous transition end before a new
        // transition is handled.
        val detectedInteractorActions = stateEvents.concatMap { interactorActionIfRequired(it) }

        // An error resets the payment status, so a later transition cannot start a payment without
        // a new PIN confirmation.
        val apiStateChanges = interactor.getApiStates
            .doOnNext { if (it is ErrorState) paymentStatus = NONE }
            .map { apiStateChangedTo(it) }

        // Each partial transition is applied over the accumulated state through plus, and the
        // result becomes the accumulator for the next transition.
        val viewState = detectedInteractorActions.mergeWith(apiStateChanges)
            .scan(lastState ?: INITIAL_STATE) { totalState, partialState ->
                val finalState = partialState.plus(totalState)
                logDebug(tag) {
                    "Updating view state [${partialState.description}] resulted in a change:\n" +
                            toDiff(totalState, finalState)
                }
                finalState
            }
            // Completes the state stream once the payment has succeeded
            .takeUntil { it.paymentViewState?.status == PaymentStatus.SUCCEEDED }
        // The takeUntil predicate also lets the succeeded state itself through, so the view
        // receives it before the stream completes.
        val sub = viewState.subscribe { pushState(it) }
        watchLifecycle(sub)
    }

    private fun getUserInput(view: BillPayView): Observable<BillPayStateTransition> {
        fun searchCompaniesIntentions() = view.searchCompaniesIntentions()
            .compose(SearchQueryThrottler(liveSearchDelayMs))
            .map { searchCompanies(it) }

        fun amountUpdateIntentions() = view.amountUpdatedIntentions()
            .map { ValidatedField.validatedBy(it, interactor::validateAmount) }
            .map { amountValidated(it) }

        // The company is read when each reference arrives and is kept in the pair, so the
        // validation uses the company from that moment.
        fun referenceEntryIntentions() = view.referenceNumberUpdatedIntentions()
            .map { it to selectedCompany }
            .filter { it.second != null }
            .map { (reference, company) ->
                ValidatedField.validatedBy(reference) {
                    // Non-null here because the filter above drops every pair with no company.
                    interactor.validateReferenceNumber(company!!, it)
                }
            }
            .map { referenceNumberValidated(it) }

        // The amount and description go through their validators. The transition carries the whole
        // ValidatedPayment, whether it is valid or not.
        fun makePaymentIntentions() = view.makePaymentIntentions()
            .map { ValidatedPayment(
                amount = it.amount.validatedBy(interactor::validateAmount),
                referenceNumber = it.description.validatedBy(interactor::validateDescription),
                description = it.description.validatedBy(interactor::validateDescription)
            ) }
            // Stores the validated payment details for the fee and payment requests
            .doOnNext {
                // The fee is marked as required before the transition goes downstream, so the
                // concatMap for this same payment intention starts the fee request. An invalid
                // payment clears it.
                fee = if (it.valid) Fetchable.requiring() else Fetchable.none()
                if (it.valid) {
                    // Text that does not parse as a number gives null here, and that case is
                    // logged as an error.
                    amount = it.amount.content.toDoubleOrNull()
                    if (amount == null) {
                        logError(tag.method("getUserInput")) {
                            "Implementation error! After validation amount cannot be null!"
                        }
                    }
                    description = it.description.content
                    reference = it.referenceNumber.content
                }
            }
            .map {
                // The intended payment is built from the validated fields, the lazy formatter and
                // the government QR tag data from the services.
                govtIntendedPayment(
                    it,
                    amountFormatter,
                    context.fromServices { govermentQRCodeTagData })
            }

        // Each confirmation is validated as a PIN. The two steps that follow write the presenter
        // fields before the transition reaches the concatMap.
        fun entryConfirmIntentions() = view.confirmPaymentIntentions()
            .map { UnvalidatedField(it).validatedBy(interactor::validatePin) }
            .doOnNext {
                // Setting REQUIRED here makes the concatMap for this same transition call
                // makePayment.
                paymentStatus = if (it.validationResult is Valid) REQUIRED else NONE
            }
            .doOnNext {
                enteredPin = if (it.validationResult is Valid) it.content else null
            }
            .map {
                // A valid PIN is a confirmed payment; an invalid one only reports the PIN
                // validation result.
                if (it.validationResult is Valid) paymentConfirmed(it)
                else pinValidated(it)
            }

        fun backPressIntentions() = view.backPressIntentions()
            .map { BACKPRESSED }

        // The requested favorite is stored first, so the later confirmation knows which one to
        // remove.
        fun favoriteRemoveRequestIntentions() = view.removeFavoriteIntentions()
            .doOnNext { favoriteToRemove = it }
            .map { showRemoveFavoriteConfirmation(it) }

        // A true answer removes the stored favorite through the interactor, and a false answer
        // removes nothing. Either way the transition carries the answer and the stored favorite.
        fun favoriteRemoveIntentions() = view.confirmRemoveFavoriteIntentions()
            .doOnNext {if (it) {
                val fav = favoriteToRemove?.favoriteItem
                if (fav != null) interactor.removeFavorite(fav)
                else logError(tag.method("bindIntentions")) {
                    "Implementation error! Received confirmation on favorite remove " +
                            "but [favoriteToRemove] is null"
                }
            } }
            .map { removeFavoriteConfirmed(it, favoriteToRemove) }

        // All intention streams share one output, and the concatMap downstream handles their
        // transitions one at a time in arrival order.
        val intentions = searchCompaniesIntentions()
            .mergeWith(amountUpdateIntentions())
            .mergeWith(referenceEntryIntentions())
            .mergeWith(makePaymentIntentions())
            .mergeWith(entryConfirmIntentions())
            .mergeWith(backPressIntentions())
            .mergeWith(favoriteRemoveRequestIntentions())
            .mergeWith(favoriteRemoveIntentions())
            .subscribeOn(Schedulers.io())

        return intentions
    }

    /**
     * Returns the transition alone, or the transition followed by the result of one interactor
     * request. At most one request is started per transition, in the priority order of the return
     * line.
     */
    private fun interactorActionIfRequired(
        viaTransition: BillPayStateTransition
    ): Observable<BillPayStateTransition>  {

        // startWith puts the triggering transition into the scan before the fetched result.
        fun getCompanies() = if (!companies.isRequired) null
        else with(interactor) {
            fetchCompanies()
                .doOnNext { companies = Fetchable.fetched(it) }
                .map { companiesFetched(it) }
                .startWith(viaTransition)
        }

        fun getCategories() = if (!categories.isRequired) null
        else with(interactor) {
            // Marked fetching before the request, then fetched with the received list.
            categories = Fetchable.fetching()
            fetchCategories()
                .doOnNext { categories = Fetchable.fetched(it) }
                .map {
                    categoriesFetched(
                        currentLanguage = currentLanguage,
                        fallbackCategoryName = unknownCategoryName,
                        allCategoriesName = allCategoriesName,
                        favoriteCategoryName = favoritesCategoryName,
                        baseIconUrl = iconUrls?.categoriesImages,
                        categories = it
                    )
                }
                .startWith(viaTransition)
        }

        fun getFee() = if (!fee.isRequired) null
        else with(interactor) {
            // The fee request uses the short code from the government QR data and the amount
            // stored by the payment intention.
            fee = Fetchable.fetching()
            val intendedMerchant = context.fromServices { govermentQRCodeTagData.shortCode!! }
            // A response with a null fee counts as 0.0. For example, a null fee stores
            // fetched(0.0) and emits feeFetched(0.0).
            getFee(intendedMerchant, amount!!)
                .map { it.fee ?: 0.0 }
                .doOnNext { fee = Fetchable.fetched(it) }
                .map { feeFetched(it) }
                .startWith(viaTransition)
        }

        // A response with a null errorCode becomes paymentSucceeded with its transaction id and
        // description. A response with an errorCode adds nothing after the transition, and the API
        // state stream reports the problem.
        @Suppress("ComplexMethod")
        fun makePayment(): Observable<BillPayStateTransition>? {
            return if (paymentStatus != REQUIRED) null else interactor.run {
                // Reset before the request, so a following transition cannot start the same
                // payment again.
                paymentStatus = NONE

                // Each required value is listed by name, so the log shows which ones are missing;
                // for example, a fee that has not arrived appears as "fee.data".
                val fields = mapOf(
                    "enteredPin" to enteredPin,
                    "description" to description,
                    "reference" to context.fromServices { govermentQRCodeTagData.billReference!! } ,
                    "selectedCompany" to context.fromServices { govermentQRCodeTagData },
                    "selectedCompany.id" to context.fromServices { govermentQRCodeTagData.shortCode!! },
                    "amount" to amount,
                    "fee.data" to fee.data
                )

                val nullFields = fields.filterValues { it == null }.keys

                if (nullFields.any()) {
                    logError(tag.method("interactorActionIfRequired")) {
                        "Impossible to make a bill payment. Serious implementation error! " +
                                "One or more class fields were supposed not to be null " +
                                "at this stage, yet they are: ${nullFields.joinToString(", ")}."
                    }
                    // With any missing value, no payment is made and only the transition is
                    // emitted.
                    Observable.just(viaTransition)
                }

                else makePayment(
                    pin = enteredPin!!,
                    description = description!!,
                    referenceNumber = context.fromServices { govermentQRCodeTagData.billReference!! } ,
                    companyId = context.fromServices { govermentQRCodeTagData.shortCode!! },
                    amount = amount!!,
                    fee = fee.data!!
                )
                    .map { if (it.errorCode == null) Observable.just(paymentSucceeded(it.transactionId, it.description)) else Observable.empty() }
                    .flatMap { it }
                    .startWith(viaTransition)
            }
        }

        // The elvis chain stops at the first non-null result, so later checks do not run and their
        // side effects do not happen. For example, when the fee is required and the payment status
        // is REQUIRED, only the fee is fetched, and the status stays REQUIRED for a later
        // transition.
        return getCompanies() ?: getCategories() ?: getFee() ?: makePayment() ?: Observable.just(viaTransition)
    }
}
