/*
 * Drives a money transfer screen by turning view intentions into partial states and folding them,
 * in arrival order, into one view state that is pushed to the view. Form submissions are validated
 * and sent through the interactor, and each response becomes a confirmation summary. That summary
 * is kept in currentSummary so the later PIN confirmation streams can attach the PIN and submit
 * the transaction. A preference flag chooses between the regular form streams and the top-up form
 * streams; field validation, contacts, API states and back presses are merged in either case.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.domain.validation.ValidationResult
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import unnamed.toAbbreviatedString

/**
 * Subclasses supply getInitialState and may override the form, validity and confirm-state
 * builders; the interactor provides validation, submission, API states and contacts.
 */
abstract class MoneyTransferPresenter(
    scheduler: Scheduler,
    protected open val interactor: MoneyTransferInteractor,
    initialState: MoneyTransferViewState? = null
) : RxPresenter<MoneyTransferView, MoneyTransferViewState>(scheduler, initialState) {

    /**
     * Lazy because it captures this, so it is built on first use rather than during construction.
     */
    private val tag by lazy { Tag(Layer.PRESENTER, this) }

    /**
     * With no earlier state given, the fold starts from getInitialState.
     */
    override fun bindIntentions(view: MoneyTransferView) {
        bindIntentions(view, null)
    }

    /**
     * When lastState is non-null it seeds the fold in place of getInitialState, so the stream
     * continues from that state.
     */
    fun bindIntentions(view: MoneyTransferView, lastState: MoneyTransferViewState?) {

        val here = tag.method("bindIntentions")

        // The view's API error reactions go to the interactor before the input streams are
        // subscribed.
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        // scan emits its seed first, so the view gets the seed state at once and then one merged
        // state per partial state. For example, seed S0 with partials P1 and P2 gives S0, S0+P1,
        // then (S0+P1)+P2.
        val disposable = handleInput(view)
            .subscribeOn(Schedulers.io())
            .doOnNext { logDebug(here) { "Passing partial state $it to the view" } }
            .scan(lastState ?: getInitialState(), { full, partial ->
                logDebug(here) { "Merging state:\n$full\nwith partial state:\n$partial" }
                full.plus(partial)
            })
            .subscribe { pushState(it) }

        // The subscription is handed to the base class's lifecycle handling instead of being kept
        // here.
        watchLifecycle(disposable)
    }

    protected abstract fun getInitialState(): MoneyTransferViewState

    /**
     * Several streams below subscribe to the same view intention separately, so getFormContent and
     * the validators run once per subscribing stream for the same input.
     */
    protected open fun handleInput(view: MoneyTransferView): Observable<PartialState> {

        val here = tag.method("handleInput")

        val formSubmissions =
            view.formSubmitIntentions()
                .map { getFormContent(it) }

        // concatMap handles submissions one at a time and in order: a second submit waits until
        // the interactor's observable for the first completes. The summary is stored before it is
        // displayed so the confirmation streams can find it.
        val validFormSubmissions: Observable<PartialState> =
            formSubmissions
                .filter { isFormContentValid(it) }
                .concatMap { interactor.submitForm(it) }
                .map { getConfirmState(it) }
                .doOnNext { currentSummary = it }
                .map { DisplaySummary(it) }

        // Through this separate subscription, every submission, valid or not, is also shown as a
        // form state.
        val formUpdates: Observable<PartialState> =
            view.formSubmitIntentions()
                .map { getFormContent(it) }
                .map { DisplayForm(it) }

//////////////////////////////////////////////////////////////TOP UP
        val formSubmissionsTopUp =
            view.formSubmissionsTopUpIntentions()
                .map { getFormContentTopUp(it) }

        // Same flow as the regular submissions, using the top-up form, its validity check and
        // submitFormTopUp.
        val validFormSubmissionsTopUp: Observable<PartialState> =
            formSubmissionsTopUp
                .filter { isFormContentValidTopUp(it) }
                .concatMap { interactor.submitFormTopUp(it) }
                .map { getConfirmState(it) }
                .doOnNext { currentSummary = it }
                .map { DisplaySummary(it) }

        val formUpdatesTopUp: Observable<PartialState> =
            view.formSubmissionsTopUpIntentions()
                .map { getFormContentTopUp(it) }
                .map { DisplayFormTopup(it) }
//////////////////////////////////////////////////////////////TOP UP

        val invalidFormSubmissions: Observable<PartialState> =
            formSubmissions
                .filter {
                    !isFormContentValid(it)
                }
                .map { DisplayForm(it) }

//////////////////////////////////////////////////////////////TOP UP

        val invalidFormSubmissionsTopUp: Observable<PartialState> =
            formSubmissionsTopUp
                .filter {
                    !isFormContentValidTopUp(it)
                }
                .map { DisplayFormTopup(it) }

//////////////////////////////////////////////////////////////TOP UP

        val amountUpdates: Observable<PartialState> =
            view.amountUpdatedIntentions()
                .map { it.validatedBy(interactor::validateAmount) }
                .map {
                    AmountValidatedOnTheFly(it)
                }

        val descriptionUpdates: Observable<PartialState> =
            view.descriptionUpdatedIntentions()
                .map { it.validatedBy(interactor::validateDescription) }
                .map {
                    DescriptionValidatedOnTheFly(it)
                }

        // These three field streams each validate one field whenever it changes, without waiting
        // for a form submit.
        val receiverNumberUpdates: Observable<PartialState> =
            view.receiverNumberUpdatedIntentions()
                .map { it.validatedBy(interactor::validateReceiverNumber) }
                .map {
                    ReceiverNumberValidatedOnTheFly(it)
                }


        // The PIN is validated separately for each of the three streams that use confirmations.
        val confirmations = view.transactionConfirmIntentions()
            .map { it.validatedBy(interactor::validatePin) }

        val confirmationSummaries: Observable<PartialState> =
            confirmations
                .map {
                    // Every confirmation, valid or not, redisplays the stored summary with the PIN
                    // attached. If no summary is stored yet, orBlankForm logs and shows a blank
                    // form instead.
                    val summary = currentSummary?.copy(pin = it)
                        ?.let { DisplaySummary(it) }

                    summary.orBlankForm("Once PIN has been submitted, current summary cannot be null")
                }

        // Only a result equal to VALID is submitted, in order via concatMap, together with the
        // summary held at that moment.
        val validConfirmations: Observable<PartialState> =
            confirmations
                .filter { it.validationResult == VALID }
                .concatMap { interactor.submitTransaction(it.content, currentSummary) }
                .map {
                    // currentSummary is read again when the response arrives. If it is null, an
                    // error is logged and the EMPTY confirm state is paired with the result.
                    val currentSummaryLocalized = currentSummary ?: run {
                        val fallback = TransactionConfirmViewState.EMPTY
                        logError(tag.method("handleInput")) {
                            "Serious implementation error! Submitted operation while currentSummary is null. Returning: $fallback"
                        }
                        fallback
                    }
                    OperationResult(it, currentSummaryLocalized)
                }

        // This checks the valid flag rather than equality with VALID. For an invalid PIN, both
        // this stream and confirmationSummaries emit the summary with the PIN.
        val invalidConfirmations: Observable<PartialState> =
            confirmations.filter { it.validationResult.valid == false }
                .map {
                    val partialState = currentSummary?.copy(pin = it)
                        ?.let { DisplaySummary(it) }

                    partialState.orBlankForm("On Summary screen, current summary cannot be null.")
                }

        val apiStates: Observable<PartialState> =
            interactor.getApiStates
                .doOnNext { logDebug(here) { "Got api state $it" } }
                .map { DisplayApiState(it) }

        // The fetched list is stored for subclasses before it is displayed.
        val contacts: Observable<PartialState> =
            interactor.fetchReceivers()
                .doOnNext {


                    currentContactList = it

                    logDebug(here) {

                        "Contact list fetched as:\n${it.toAbbreviatedString()}}"
                    }

                }
                .map { DisplayContacts(it) }

        // The top-up forms take the place of the regular transfer forms
        if (interactor.dependencies.preferences.retrievecallFromTopUpTigoShop()) {

            // Top-up mode swaps in the top-up submission, invalid-form and form-update streams.
            // All other streams are the same as in the regular branch below.
            return validFormSubmissionsTopUp
                .mergeWith(invalidFormSubmissionsTopUp)
                .mergeWith(handleBackPress(view))
                .mergeWith(validConfirmations)
                .mergeWith(invalidConfirmations)
                .mergeWith(confirmationSummaries)
                .mergeWith(apiStates)
                .mergeWith(amountUpdates)
                .mergeWith(descriptionUpdates)
                .mergeWith(receiverNumberUpdates)
                .mergeWith(contacts)
                .mergeWith(formUpdatesTopUp)
        }

        // Regular mode merges the transfer form streams with the shared ones. Merge order does not
        // fix emission order; partial states reach scan as each source emits.
        return validFormSubmissions
            .mergeWith(invalidFormSubmissions)
            .mergeWith(handleBackPress(view))
            .mergeWith(validConfirmations)
            .mergeWith(invalidConfirmations)
            .mergeWith(confirmationSummaries)
            .mergeWith(apiStates)
            .mergeWith(amountUpdates)
            .mergeWith(descriptionUpdates)
            .mergeWith(receiverNumberUpdates)
            .mergeWith(contacts)
            .mergeWith(formUpdates)
    }

    /**
     * Each back press becomes a BackPressed partial state; subclasses may replace this stream.
     */
    protected open fun handleBackPress(view: MoneyTransferView): Observable<PartialState>? {
        return view.backPressIntentions()
            .doOnNext { logDebug(tag.method("handleBackPress")) { "Back press detected" } }
            .map { BackPressed() }
    }

    /**
     * Pairs the receiver with the result of running validate on it.
     */
    protected fun <T> T.validatedBy(validate: (T) -> ValidationResult): ValidatedField<T> =
        ValidatedField.validatedBy(this, validate)

    /** [validatedBy] with the content passed in. */
    @JvmName("validatedByOf")
    protected fun <T> validatedBy(content: T, validate: (T) -> ValidationResult): ValidatedField<T> =
        content.validatedBy(validate)

    /**
     * Form validity comes from FormContent.isValid unless a subclass overrides this.
     */
    open fun isFormContentValid(formContent: FormContent) =
        formContent.isValid

    open fun isFormContentValidTopUp(formContent: FormContentTopUp) =
        formContent.isValid

    protected open fun getFormContent(submittedForm: SubmittedForm): FormContent =
        FormContent(
            submittedForm.receiverNumber.validatedBy(interactor::validateReceiverNumber),
            submittedForm.amount.validatedBy(interactor::validateAmount),
            submittedForm.description.validatedBy(interactor::validateDescription)
        )


    /**
     * The name field is checked with the description validator.
     */
    protected open fun getFormContentTopUp(submittedForm: SubmittedFormTopUp): FormContentTopUp =
        FormContentTopUp(
            submittedForm.receiverNumber.validatedBy(interactor::validateReceiverNumber),
            submittedForm.amount.validatedBy(interactor::validateAmount),
            submittedForm.description.validatedBy(interactor::validateDescription),
            submittedForm.name.validatedBy(interactor::validateDescription)
        )

    /**
     * The PIN starts as an unvalidated field and is replaced through copy(pin = ...) when a
     * confirmation arrives.
     */
    protected open fun getConfirmState(it: SubmitFormResponse): TransactionConfirmViewState =
        TransactionConfirmViewState(
            Recipient(it.receiverName, it.receiverNumber, photo = it.photo),
            it.amount,
            it.fee,
            it.description,
            UnvalidatedField(""),
            sendAsVoucher = it.voucher,
            amountFormatter = amountFormatter
        )


    /**
     * Returns the receiver when it is non-null. Otherwise it logs the given message and falls back
     * to a DisplayForm of FormContent.BLANK.
     */
    private fun PartialState?.orBlankForm(implementationErrorMessage: String): PartialState =
        this ?: run {
            val fallback = FormContent.BLANK
            logError(tag.method("orBlankForm")) {
                "Implementation error! $implementationErrorMessage. Presenting empty form as fallback..."
            }
            DisplayForm(fallback)
        }


    /**
     * State shared between streams: written after each form submission response and read by every
     * confirmation stream. It stays null until the first response, and a later submission replaces
     * it.
     */
    private var currentSummary: TransactionConfirmViewState? = null

    /**
     * Latest list emitted by fetchReceivers; it stays empty until the first emission.
     */
    protected var currentContactList: List<Recipient> = emptyList()

    /**
     * Lazy so that interactor, which subclasses may override, is read on first use rather than
     * while the base constructor runs.
     */
    protected val amountFormatter by lazy { AmountFormatter(interactor.parameters) }

}
