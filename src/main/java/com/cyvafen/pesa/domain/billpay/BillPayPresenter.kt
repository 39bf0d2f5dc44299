/*
 * Runs the bill payment screen as a reactive state machine. Each view intention becomes a state
 * transition, and fields on the presenter record what the next transition must fetch or submit.
 * interactorActionIfRequired turns those pending needs into interactor calls. The transitions are
 * merged with API state changes and folded by scan into one view state, which is pushed to the
 * view until a payment succeeds. Mutable fields are set in doOnNext of the input streams and read
 * when the same transition reaches concatMap, so the two must run in that order.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.responses.BaseUrls
import com.cyvafen.pesa.domain.api.responses.Category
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
import io.reactivex.schedulers.Schedulers

/**
 * scheduler and initialState go to RxPresenter. The three category names are display labels for
 * the default and fetched categories. liveSearchDelayMs sets how long search queries are
 * throttled.
 */
class BillPayPresenter(scheduler: Scheduler?,
                       initialState: BillPayViewState? = null,
                       private val unknownCategoryName: String,
                       private val allCategoriesName: String,
                       private val favoritesCategoryName: String,
                       val interactor: BillPayInteractor,
                       private val iconUrls: BaseUrls?,
                       private val liveSearchDelayMs: Int)
    : RxPresenter<BillPayView, BillPayViewState>(scheduler, initialState) {

    val tag = Tag(Layer.PRESENTER, this)

    /**
     * Built from allCategoriesName so a fresh screen starts with the all-categories entry
     * selected.
     */
    private val DEFAULT_CATEGORY = SelectableCategory.all(allCategoriesName)

    /**
     * Used as the scan seed only when bindIntentions receives no lastState; both currentStep and
     * StopBackPress start at SELECT_COMPANY.
     */
    private val INITIAL_STATE = BillPayViewState(currentStep = BillPayStep.SELECT_COMPANY,
            selectedCategory = DEFAULT_CATEGORY, StopBackPress = BillPayStep.SELECT_COMPANY)

    /**
     * Lazy, so interactor.parameters is first read when the first payment intention is formatted.
     */
    private val amountFormatter by lazy { AmountFormatter(interactor.parameters) }


    /**
     * Set by company selection and read by reference validation, the fee request and the payment
     * request.
     */
    var selectedCompany: FavoritableCompany? = null

    /**
     * Whether a payment request is to be made on the next transition. Set once a valid PIN is
     * entered, reset on an invalid PIN, an API error or once the payment request is issued.
     */
    private var paymentStatus = PaymentStatus.NONE

    /**
     * Fetchable states: an intention marks one as needed, and interactorActionIfRequired serves it
     * on that transition.
     */
    private var companies: Fetchable<List<FavoritableCompany>> = Fetchable.none()
    private var categories: Fetchable<List<Category>> = Fetchable.none()
    private var fee: Fetchable<Double> = Fetchable.none()
    /**
     * Remembered between the removal prompt and its confirmation.
     */
    private var favoriteToRemove: FavoritableCompany? = null

    /**
     * These four fields are copied from the last valid payment form and PIN so the payment call
     * can use them once confirmed.
     */
    private var amount: Double? = null
    private var description: String? = null
    private var reference: String? = null
    private var enteredPin: String? = null


    /**
     * Passes a null lastState, so the state stream starts from INITIAL_STATE.
     */
    override fun bindIntentions(view: BillPayView) {
        bindIntentions(view, null)
    }

    /**
     * A non-null lastState lets a restored view continue from its previous state instead of the
     * initial one.
     */
    fun bindIntentions(view: BillPayView, lastState: BillPayViewState?) {
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        val userInput = getUserInput(view).subscribeOn(Schedulers.io())

        val interactorActions = userInput
                .concatMap { interactorActionIfRequired(it) }

        // An API error clears a pending payment so a later transition does not submit it.
        val apiStateChanges = interactor.getApiStates
                .doOnNext { if (it is ErrorState) paymentStatus = PaymentStatus.NONE }

        // Each partial transition is applied onto the full state (partial + full), and the
        // difference between old and new state is logged.
        val states = interactorActions
                .mergeWith(apiStateChanges.map { apiStateChangedTo(it) })
                .scan(lastState ?: INITIAL_STATE, { full, partial ->
                    val newlyBoundState = partial + full
                    logDebug(tag) { "Updating view state [${partial.description}] resulted in a change:\n${toDiff(full, newlyBoundState)}" }
                    newlyBoundState
                })
                .takeUntil { it.paymentViewState?.status == PaymentStatus.SUCCEEDED }

        val disposable = states.subscribe { pushState(it) }

        watchLifecycle(disposable)
    }

    private fun getUserInput(view: BillPayView): Observable<BillPayStateTransition> {

        // Queries pass through SearchQueryThrottler with liveSearchDelayMs before a search
        // transition is built.
        val searches = view.searchCompaniesIntentions()
                .compose(SearchQueryThrottler(liveSearchDelayMs))
                .map { searchCompanies(it) }
        val selectCategories = view.selectCategoryIntentions()
                .map { selectedCategory(it) }

        val amountUpdates = view.amountUpdatedIntentions()
                .map { ValidatedField.validatedBy(it, interactor::validateAmount) }
                .map { amountValidated(it) }

        val descriptionUpdates = view.descriptionUpdatedIntentions()
                .map { ValidatedField.validatedBy(it, interactor::validateDescription) }
                .map { descriptionValidated(it) }

        // Each reference is paired with the company selected when it is emitted; entries without a
        // company are dropped, so the !! below only runs with a company.
        val referenceNumberUpdates = view.referenceNumberUpdatedIntentions()
                .map { Pair(it, selectedCompany) }
                .filter { it.second != null }
                .map { (refNumber, company) ->
                    ValidatedField.validatedBy(refNumber) { interactor.validateReferenceNumber(company!!, it) }
                }
                .map { referenceNumberValidated(it) }

        // Marks companies as needed before the transition is emitted, so the concatMap step sees
        // the need and starts the fetch.
        val fetchCompanies = view.fetchCompaniesIntentions()
                .doOnNext { companies = companies.needed() }
                .map { fetchingCompaniesRequired() }
        // Opening the category prompt marks categories as needed in the same way.
        val fetchCategories = view.promptCategorySelectionIntentions()
                .doOnNext { categories = categories.needed() }
                .map { fetchingCategoriesRequired() }

        // All three payment fields are validated together when the user asks to pay.
        val makePayment = view.makePaymentIntentions()
                .map {
                    // Validate fields
                    val reference = it.referenceNumber.validatedBy { interactor.validateReferenceNumber(selectedCompany!!, it) }
                    val amount = it.amount.validatedBy(interactor::validateAmount)
                    val description = it.description.validatedBy(interactor::validateDescription)
                    ValidatedPayment(amount, reference, description)
                }
                .doOnNext {
                    // Store for safe handling when PIN entered
                    fee = if (it.valid) Fetchable.requiring() else Fetchable.none()

                    if (it.valid) {
                        // Parses the validated text, for example "12.50" becomes 12.5; a null
                        // result is only logged.
                        amount = it.amount.content.toDoubleOrNull()
                        amount ?: logError(tag.method("getUserInput")) { "Implementation error! After validation amount cannot be null!" }
                        description = it.description.content
                        reference = it.referenceNumber.content
                    }
                }
                .map { intendedPayment(it, amountFormatter) }
        // A valid PIN marks the payment as required and stores the PIN, emitting paymentConfirmed.
        // An invalid PIN clears both and emits pinValidated.
        val confirmPayment = view.confirmPaymentIntentions()
                .map { UnvalidatedField(it).validatedBy(interactor::validatePin) }
                .doOnNext { paymentStatus = if (it.validationResult is Valid) PaymentStatus.REQUIRED else PaymentStatus.NONE }
                .doOnNext { enteredPin = if (it.validationResult is Valid) it.content else null }
                .map { if (it.validationResult is Valid) paymentConfirmed(it) else pinValidated(it) }

        val companySelection = view.companySelectionIntentions()
                .doOnNext { selectedCompany = it }
                .map { companySelected(iconUrls?.paymentLogos, it) }

        val backPress = view.backPressIntentions()
                .map { BACKPRESSED }

        val removeFavorite = view.removeFavoriteIntentions()
                .doOnNext { favoriteToRemove = it }
                .map { showRemoveFavoriteConfirmation(it) }

        // Only a true answer removes the favorite through the interactor; both answers emit
        // removeFavoriteConfirmed with the remembered company.
        val confirmRemoveFavorite = view.confirmRemoveFavoriteIntentions()
                .doOnNext {
                    if (it) {
                        if (favoriteToRemove?.favoriteItem != null)
                            interactor.removeFavorite(favoriteToRemove?.favoriteItem!!)
                        else
                            logError(tag.method("bindIntentions")) { "Implementation error! Received confirmation on favorite remove but [favoriteToRemove] is null" }
                    }
                }
                .map { removeFavoriteConfirmed(it, favoriteToRemove) }

        // Merges all intention streams into one transition stream; the relative order of different
        // intentions follows their arrival.
        return searches
                .mergeWith(amountUpdates)
                .mergeWith(descriptionUpdates)
                .mergeWith(referenceNumberUpdates)
                .mergeWith(fetchCompanies)
                .mergeWith(fetchCategories)
                .mergeWith(selectCategories)
                .mergeWith(companySelection)
                .mergeWith(makePayment)
                .mergeWith(confirmPayment)
                .mergeWith(backPress)
                .mergeWith(removeFavorite)
                .mergeWith(confirmRemoveFavorite)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Only the first pending need is served per transition, checked in the order companies,
     * categories, fee, payment. Each branch starts with the incoming transition so the view
     * updates before the result arrives. Because this runs inside concatMap, a newer user input
     * waits until any request still in flight has ended.
     */
    private fun interactorActionIfRequired(transition: BillPayStateTransition): Observable<BillPayStateTransition> = when {
        // Emits the incoming transition first, then companiesFetched for each result, storing the
        // list as fetched.
        companies.isRequired -> interactor.fetchCompanies()
                .doOnNext { companies = Fetchable.fetched(it) }
                .map { companiesFetched(it) }
                .startWith(transition)
        categories.isRequired -> {
            // Marks categories as fetching before the request is built; labels and image base URLs
            // go into categoriesFetched with the result.
            categories = Fetchable.fetching()
            interactor.fetchCategories()
                    .doOnNext { categories = Fetchable.fetched(it) }
                    .map { categoriesFetched(interactor.currentLanguage, unknownCategoryName, allCategoriesName,
                            favoritesCategoryName, iconUrls?.categoriesImages, it) }
                    .startWith(transition)
        }
        fee.isRequired -> {
            fee = Fetchable.fetching()
            // Uses the selected company's id and the parsed amount; a response without a fee
            // counts as 0.0.
            interactor.getFee(selectedCompany!!.id!!, amount!!)
                    .map { it.fee ?: 0.0 }
                    .doOnNext { fee = Fetchable.fetched(it) }
                    .map { feeFetched(it) }
                    .startWith(transition)
        }
        paymentStatus == PaymentStatus.REQUIRED -> {
            // Cleared before the request is built, so one confirmed PIN issues at most one
            // payment.
            paymentStatus = PaymentStatus.NONE
            val payableParameters = mapOf(
                    Pair("enteredPin", enteredPin),
                    Pair("description", description),
                    Pair("reference", reference),
                    Pair("selectedCompany", selectedCompany),
                    Pair("selectedCompany.id", selectedCompany?.id),
                    Pair("amount", amount),
                    Pair("fee.data", fee.data)
            )

            // Collects the names of missing values; for example, a null enteredPin yields
            // "enteredPin", the error is logged and only the transition is emitted.
            val nullables = payableParameters.filter { it.value == null }.keys

            if (nullables.any()) {
                logError(tag.method("interactorActionIfRequired")) {
                    "Impossible to make a bill payment. Serious implementation error! One or more class fields were supposed not to be null at this stage, yet they are: ${nullables.joinToString(", ")}."
                }
                Observable.just(transition)
            } else {
                interactor.makePayment(enteredPin!!,
                        description!!,
                        reference!!,
                        selectedCompany!!.id!!,
                        amount!!,
                        fee.data!!)
                        .flatMap {
                            // Only a response without an error code emits paymentSucceeded, which
                            // ends the state stream; any other response adds nothing after the
                            // transition.
                            if (it.errorCode == null) Observable.just(paymentSucceeded(it.transactionId,
                                    it.description))
                            else
                                Observable.empty()
                        }
                        .startWith(transition)
            }
        }
        else -> Observable.just(transition)
    }
}
