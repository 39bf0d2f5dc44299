/*
 * Runs the screen for paying a bill read from a scanned QR tag. When the view is created, it fills
 * the header and bill fields from the tag data that `fromServices` provides. Clicks, field edits
 * and confirmations are pushed into subjects, and each subject is exposed only through `hide()`,
 * so the `GovtBillPayPresenter` bound in `onResume` can observe events but cannot emit them. The
 * presenter answers through `render`, which switches from the amount form to the confirmation
 * panel and shows errors and API state. On a succeeded payment it shows a summary or favorite
 * dialog and returns to the root.
 */
package com.cyvafen.pesa.billpay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag
import com.cyvafen.pesa.domain.billpay.BillPayInteractor
import com.cyvafen.pesa.domain.billpay.BillPayStep
import com.cyvafen.pesa.domain.billpay.BillPayView
import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.domain.billpay.FavoritableCompany
import com.cyvafen.pesa.domain.billpay.PaymentStatus
import com.cyvafen.pesa.domain.billpay.SelectableCategory
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.favorites.Favorite
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.favorites.ConfirmRemoveFavoriteDialog
import com.cyvafen.pesa.favorites.FavoriteDialog
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.TransactionConfirmView
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.validation.ErrorMessage
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.setMaxAmount
import com.cyvafen.pesa.show
import com.cyvafen.pesa.validateWhenFocusLost
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar

class BillPayGovermentPayment : RxFragment<BillPayView, BillPayViewState>(), BillPayView {

    private val tag = Tag(Layer.VIEW, this)
    /**
     * Lazy because `getString` needs the fragment attached to a context; it is first read in
     * `render`, once the view exists.
     */
    private val defaultReferenceNumberDescription by lazy { getString(R.string.reference_number) }

    /**
     * Field-update streams for the presenter; the amount stream is fed by `validateWhenFocusLost`
     * on the amount field in `onViewCreated`.
     */
    private val referenceNumberUpdatedIntentions = PublishSubject.create<String>()
    private val amountUpdatedIntentions = PublishSubject.create<String>()
    private val descriptionUpdatedIntentions = PublishSubject.create<String>()

    private val backPresses = PublishSubject.create<Unit>()
    /**
     * Emitted from the confirm view's `transactionConfirmed` callback with the string that view
     * passes, after the analytics event has been logged.
     */
    internal val paymentConfirmations = PublishSubject.create<String>()

    private val apiErrorReactions = PublishSubject.create<ApiErrorReaction>()


    private var mgovtdata: GovermentQRCodeTag? = null
    /**
     * True while the confirmation panel is visible. `render` sets it on the `CONFIRM_PAYMENT` step
     * and `onBackPressed` clears it, and it decides whether back returns to the form or leaves the
     * screen.
     */
    var isTransactionPage: Boolean = false


    private var companiesAdapter: CompaniesAdapter? = null
    private val companySearches = PublishSubject.create<SearchQueryPhrase>()

    private var keyboardStatesSubscription: Disposable? = null
    private var pendingProceedToPaymentAfterScan: String? = null

    /**
     * The anonymous `TypeReference` keeps the full generic type, so Jackson can rebuild a
     * `BillPayViewState` from saved JSON.
     */
    override val deserializeState: (String) -> BillPayViewState
        get() = { ParserProvider.instance.readValue(it, object : TypeReference<BillPayViewState>() {}) }

    override fun searchCompaniesIntentions(): Observable<SearchQueryPhrase> =
            companySearches.hide()

    private val companySelections = PublishSubject.create<FavoritableCompany>()
    private val promptCategorySelection = PublishSubject.create<Unit>()
    private val categorySelections = PublishSubject.create<SelectableCategory>()

    private val intendedPayments = PublishSubject.create<BillPayView.IntendedPayment>()

    /**
     * Each intention getter attaches a debug log to every emission, then hides the subject, so
     * subscribers cannot cast it back and emit.
     */
    override fun promptCategorySelectionIntentions(): Observable<Unit> =
            promptCategorySelection.doOnNext { logDebug(tag.method("promptCategorySelectionIntentions")) { "Prompting category selection" } }.hide()

    override fun companySelectionIntentions(): Observable<FavoritableCompany> =
            companySelections.doOnNext { logDebug(tag.method("companySelectionIntentions")) { "Selected company: '${it.name}'" } }.hide()

    override fun selectCategoryIntentions(): Observable<SelectableCategory> =
            categorySelections.doOnNext { logDebug(tag.method("selectCategoryIntentions")) { "Selected category: '$it'" } }.hide()

    override fun makePaymentIntentions(): Observable<BillPayView.IntendedPayment> =
            intendedPayments.doOnNext { logDebug(tag.method("makePaymentIntentions")) { "Payment intention made: '$it'" } }.hide()

    override fun confirmPaymentIntentions(): Observable<String> =
            paymentConfirmations.doOnNext { logDebug(tag.method("confirmPaymentIntentions")) { "Payment confirmed" } }.hide()

    override fun backPressIntentions(): Observable<Unit> =
            backPresses.doOnNext { logDebug(tag.method("backPressIntentions")) { "Backpress detected" } }.hide()

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> =
            apiErrorReactions.doOnNext { logDebug(tag.method("apiErrorReactionIntentions")) { "User reacting on API error with: '$it'" } }.hide()

    /**
     * Unlike the `PublishSubject` fields, a `BehaviorSubject` replays its latest value, so a
     * subscriber that binds later still receives the most recent intention.
     */
    private val removeFavoriteIntentions = BehaviorSubject.create<FavoritableCompany>()

    override fun removeFavoriteIntentions(): Observable<FavoritableCompany> =
            removeFavoriteIntentions.doOnNext { logDebug(tag.method("removeFavoriteIntentions")) { "Detected remove favorite intention with: '$it'" } }.hide()

    private val confirmRemoveFavoriteIntentions = BehaviorSubject.create<Boolean>()

    override fun confirmRemoveFavoriteIntentions(): Observable<Boolean> =
            confirmRemoveFavoriteIntentions.doOnNext { logDebug(tag.method("confirmRemoveFavoriteIntentions")) { "Response on confirm remove favorite detected with: '$it'" } }.hide()


    /**
     * Refers to the subject declared below; this works because the getter only runs after
     * construction has finished.
     */
    override fun fetchCompaniesIntentions(): Observable<Unit> =
            fetchCompaniesIntentions.hide()

    private val fetchCompaniesIntentions = BehaviorSubject.create<Unit>()

    /**
     * Dismissed at the start of every `render`, so a state update always closes an open category
     * dialog.
     */
    private val categorySelectionDialog = DismissableDialog<FilterByCategoriesDialog>()
    override fun amountUpdatedIntentions(): Observable<String>  = amountUpdatedIntentions.hide()

    override fun descriptionUpdatedIntentions(): Observable<String>  = descriptionUpdatedIntentions.hide()

    override fun referenceNumberUpdatedIntentions(): Observable<String>  = referenceNumberUpdatedIntentions.hide()

    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    private val confirmRemoveFavoriteDialog = DismissableDialog<ConfirmRemoveFavoriteDialog>()

    private var toolbarRequiresRefreshing = true

    /**
     * Returns null when the platform passes no inflater.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater?.inflate(R.layout.billpay_goverment_payment, container, false)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If no tag data is available, the header and bill fields keep their layout defaults and
        // the amount is not prefilled.
        val govtData = fromServices { getGovermentQRCodeTagData }
        mgovtdata = govtData
        if (govtData != null) {
            requireView().findViewById<TextView>(R.id.header_govt_company_number).text = govtData.shortCode
            requireView().findViewById<TextView>(R.id.header_company_name).text = fromServices { getCachedParameters.govtQRConfig?.name }
            requireView().findViewById<TextView>(R.id.control_number).text = govtData.billReference
            requireView().findViewById<TextView>(R.id.payer_name).text = govtData.payerName
            requireView().findViewById<TextView>(R.id.institute_name).text = govtData.billRsv01
            // A null option leaves the amount editable. Any other value except exactly "2" (the
            // match is case-sensitive) disables it, so "1" disables it.
            if (govtData.billPayOpt != null) {
                // The amount can only be edited when the bill pay option is "2"
                if (!govtData.billPayOpt.equals("2", false)) {
                    requireView().findViewById<CaptionedSubmission>(R.id.amount).isEnabled = false
                }
            }
            // Prefilled even when the field is disabled, so the tag's amount is what
            // `getPaymentFromUi` later reads.
            requireView().findViewById<CaptionedSubmission>(R.id.amount).setText(govtData.amount.toString())
        }

        // Each click builds a fresh payment from the current field text, wrapped as unvalidated;
        // validation results come back through `render`.
        requireView().findViewById<Button>(R.id.make_payment).setOnClickListener {
            intendedPayments.onNext(getPaymentFromUi())
        }

        // Declining goes through `onBackPressed`, which restores the form and emits a back press
        // while `isTransactionPage` is true.
        requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).transactionDeclined = {
            onBackPressed()
        }

        // The analytics call below runs first, so the event is logged before the confirmation
        // reaches the presenter.
        requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).transactionConfirmed = {
            val nowDate = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(Calendar.getInstance().time)
            fromServices {
                gAConfig.logEventTrigger(
                        fromServices {
                            preferences.retrieveIMEI()
                        },
                        nowDate,
                        context,
                        preferences.retrieveMsisdn(),
                        "Government PIN Confirmation", "Government PIN Confirmation", "Payment"
                )
            }

            paymentConfirmations.onNext(it)

        }

        // Hides the recipient title, location, subtitle, icon and confirm caption of the shared
        // confirm view, which this screen does not fill.
        requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).apply {
            findViewById<TextView>(R.id.recipient_title).hide()
            findViewById<TextView>(R.id.recipient_location).hide()
            findViewById<TextView>(R.id.recipient_subtitle).hide()
            findViewById<ImageView>(R.id.recipient_icon).hide()
            findViewById<TextView>(R.id.confirm_caption).hide()
        }
        requireView().findViewById<CaptionedSubmission>(R.id.amount).apply {
            validateWhenFocusLost(amountUpdatedIntentions)
            // The upper limit comes from cached parameters.
            setMaxAmount(fromServices { getCachedParameters.billPayAmountRange })
        } }


    /**
     * The reference number always comes from the QR tag, not from a field. A tag with no bill
     * reference gives an empty reference number.
     */
    private fun getPaymentFromUi() =
            BillPayView.IntendedPayment(
                    referenceNumber = UnvalidatedField(fromServices { getGovermentQRCodeTagData.billReference ?: "" }),
                    amount = UnvalidatedField( requireView().findViewById<CaptionedSubmission>(R.id.amount).text),
                    description = UnvalidatedField(requireView().findViewById<CaptionedSubmission>(R.id.description).text))

    /**
     * The order matters. A succeeded payment returns right after navigating to the root, so API
     * state and validation errors are not rendered for a screen that is being left.
     */
    override fun render(viewState: BillPayViewState) {
        super.render(viewState)

        categorySelectionDialog.dismiss()

        if (viewState.paymentViewState?.status == PaymentStatus.SUCCEEDED) {
            inMainActivity {
                // An already-favorite company gets the plain summary dialog. Otherwise
                // `FavoriteDialog` shows the summary and is given the favorite repository.
                showDialog(if (viewState.selectedCompany.isFavorite()) {
                    TransactionConfirmDialog(context, viewState.asTransferSummary, viewState.successfulTransactionDescription)
                } else {
                    FavoriteDialog(context, viewState.asFavorite, viewState.asTransferSummary, viewState.successfulTransactionDescription, BillPayFavoriteRepository(fromServices { database }))
                })
            }
            goToRoot()
            return
        } else {
            // `render` only switches forward to the confirm panel and never switches back;
            // `onBackPressed` restores the form.
            if (viewState.currentStep == BillPayStep.CONFIRM_PAYMENT) {
                isTransactionPage = true
                requireView().findViewById<RelativeLayout>(R.id.rlt_amount).hide()
                requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).show()

                // The confirm view gets `defaultReferenceNumberDescription` and the stored
                // language along with the state.
                requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).render(viewState.asTransactionConfirmViewState(defaultReferenceNumberDescription, fromServices { preferences.retrieveLanguage() }))
            }
        }

        renderApiState(viewState.currentApiState)
        renderValidationErrors(viewState)
    }

    /**
     * Errors are cleared first, so messages from an earlier render do not pile up in the shared
     * error view.
     */
    private fun renderValidationErrors(viewState: BillPayViewState) {
        requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages).clearErrors()

        viewState.paymentViewState?.apply {

            // Both fields write into the same error view, so amount and description messages
            // appear together.
            requireView().findViewById<CaptionedSubmission>(R.id.amount).render(amount, requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages), R.string.amount,false)
            requireView().findViewById<CaptionedSubmission>(R.id.description).render(description, requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages), R.string.description,false)

        }

        viewState.confirmationViewState?.apply {
            // Only the PIN is rendered from the confirmation state; everything else on the confirm
            // view was set in `render`.
            requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).renderPin(pin)
        }
    }

    private fun renderValidationError(submission: CaptionedSubmission, validationResult: ValidationResult, layout: ErrorMessagesView, fieldName: String) =
            renderValidationError(submission, validationResult, layout, ErrorMessage(validationResult, null, fieldName))

    /**
     * Always sets the field's error state from the result, but adds a message to the layout only
     * when `valid` is false.
     */
    private fun renderValidationError(submission: CaptionedSubmission, validationResult: ValidationResult, layout: ErrorMessagesView, error: ErrorMessage) =
            submission.let {
                it.setError(validationResult)
                if (validationResult.valid == false) {
                    layout.addErrors(error)
                }
            }


    /**
     * `apiErrorReactions` is passed in, so choices the user makes in the error dialog flow back to
     * the presenter as intentions, while the loading view is driven by the state.
     */
    private fun renderApiState(apiState: ApiState) =
            handleApiState(context, tag.method("renderApiState"), apiState, requireView().findViewById<RelativeLayout>(R.id.loading), apiErrorReactions, dialog = apiDialog)

    /**
     * The state is null when nothing was saved. The interactor takes its PIN length from
     * resources, and the presenter takes its live-search delay from resources too.
     */
    override val createPresenter: (BillPayViewState?) -> GovtBillPayPresenter
        get() = { state ->
            GovtBillPayPresenter(context,
                    AndroidSchedulers.mainThread(),
                    state,
                    getString(R.string.unknown),
                    getString(R.string.all),
                    getString(R.string.favorites),
                    fromServices { BillPayInteractor(api, preferences, resources.getInteger(R.integer.pinLength), BillPayFavoriteRepository(database), getCachedParameters) },
                    fromServices { getCachedParameters.baseUrls },
                    resources.getInteger(R.integer.liveSearchDelayMs))
        }

    /**
     * Intentions are bound on every resume, so the presenter resubscribes to the subjects each
     * time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()

        (presenter as? GovtBillPayPresenter)?.bindIntentions(this)

        inMainActivity {
            setUpToolbar(ToolbarSetup(
                    false,
                    null,
                    resources.getString(R.string.scan_qr_code_and_pay),
                    true), Navigator.MONEY_TAB)
        }
    }

    /**
     * Null-safe: nothing is disposed if no keyboard subscription was ever set.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        keyboardStatesSubscription?.apply {
            dispose()
        }

    }

    /**
     * Always returns true, so back is consumed in both cases. On the confirm panel, it emits a
     * back press so the presenter can step back, and it shows the form again. Otherwise it leaves
     * the screen for the root.
     */
    override fun onBackPressed() =
        if (isTransactionPage) {
            isTransactionPage = false
            backPresses.onNext(Unit)
            requireView().findViewById<View>(R.id.rlt_amount).show()
            requireView().findViewById<View>(R.id.transaction_confirm).hide()
            true
        } else {
            goToRoot()
            true
        }
}
