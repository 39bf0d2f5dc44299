/*
 * Runs the manual government bill payment screen as a fragment that both renders state and emits
 * user intentions for GovtManualBillPayPresenter. On view creation it fills the header from
 * government QR tag data, wires the pay and confirm buttons, and hides the recipient rows of the
 * confirm view. The presenter subscribes to the observables exposed here when bindIntentions is
 * called from onResume. It pushes each new BillPayViewState into render, which switches between
 * the form and the confirmation panel and shows API and validation state. The isTransactionPage
 * flag is shared between render and onBackPressed, so a back press undoes the panel switch that
 * render made.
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
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show
import com.cyvafen.pesa.setMaxAmount
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag
import com.cyvafen.pesa.domain.billpay.BillPayInteractor
import com.cyvafen.pesa.domain.billpay.BillPayStep
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.billpay.BillPayView
import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.domain.billpay.FavoritableCompany
import com.cyvafen.pesa.domain.billpay.PaymentStatus
import com.cyvafen.pesa.domain.billpay.SelectableCategory
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.favorites.ConfirmRemoveFavoriteDialog
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.TransactionConfirmView
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.validation.ErrorMessage
import com.cyvafen.pesa.validation.ErrorMessagesView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Acts as the BillPayView for the presenter, and as the RxFragment host that saves, restores and
 * recreates that presenter with its BillPayViewState.
 */
class BillPayGovermentManualPayment : RxFragment<BillPayView, BillPayViewState>(), BillPayView {


    /**
     * Labels every debug log line from this view with the view layer and the name of the method
     * that produced it.
     */
    private val tag = Tag(Layer.VIEW, this)

    /**
     * Lazy because getString needs an attached context; it is first read in render, when the
     * confirm view state is built.
     */
    private val defaultReferenceNumberDescription: String by lazy { getString(R.string.reference_number) }
    /**
     * Set to true by render on the CONFIRM_PAYMENT step and cleared by onBackPressed; it decides
     * whether back returns to the form or leaves the screen.
     */
    var isTransactionPage: Boolean = false
    /**
     * PublishSubjects pass items only to subscribers present at emission time, so a click made
     * before bindIntentions runs in onResume is dropped.
     */
    private val referenceNumberUpdatedIntentions = PublishSubject.create<String>()
    private val amountUpdatedIntentions = PublishSubject.create<String>()
    private val descriptionUpdatedIntentions = PublishSubject.create<String>()
    private val backPresses = PublishSubject.create<Unit>()
    private val companySearches = PublishSubject.create<SearchQueryPhrase>()
    private val companySelections = PublishSubject.create<FavoritableCompany>()
    private val promptCategorySelection = PublishSubject.create<Unit>()
    private val categorySelections = PublishSubject.create<SelectableCategory>()
    private val intendedPayments = PublishSubject.create<BillPayView.IntendedPayment>()
    /**
     * Fed by the confirm view's transactionConfirmed callback with the string that view passes,
     * after the analytics event has been logged.
     */
    internal val paymentConfirmations = PublishSubject.create<String>()
    private val apiErrorReactions = PublishSubject.create<ApiErrorReaction>()
    /**
     * BehaviorSubjects replay their latest item to a new subscriber, so a presenter that binds
     * again after a resume still gets the last value.
     */
    private val fetchCompaniesIntentions = BehaviorSubject.create<Unit>()
    private val removeFavoriteIntentions = BehaviorSubject.create<FavoritableCompany>()
    private val confirmRemoveFavoriteIntentions = BehaviorSubject.create<Boolean>()
    /**
     * Wrappers that let a shown dialog be closed later; render dismisses the category dialog on
     * every state.
     */
    private val categorySelectionDialog = DismissableDialog<FilterByCategoriesDialog>()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    private val confirmRemoveFavoriteDialog = DismissableDialog<ConfirmRemoveFavoriteDialog>()
    /**
     * hide() returns a plain Observable, so the presenter cannot cast it back to the subject and
     * emit into it.
     */
    override fun searchCompaniesIntentions(): Observable<SearchQueryPhrase> =
            companySearches.hide()

    /**
     * The doOnNext logging runs once per item for each subscriber, before the item reaches the
     * presenter.
     */
    override fun promptCategorySelectionIntentions(): Observable<Unit> = promptCategorySelection.doOnNext { logDebug(tag.method("promptCategorySelectionIntentions")) { "Prompting category selection" } }.hide()
    override fun companySelectionIntentions(): Observable<FavoritableCompany> = companySelections.doOnNext { company: FavoritableCompany ->
        logDebug(tag.method("companySelectionIntentions")) { "Selected company: '${company.name}'" }
    }.hide()

    override fun selectCategoryIntentions(): Observable<SelectableCategory> = categorySelections.doOnNext { logDebug(tag.method("selectCategoryIntentions")) { "Selected category: '$it'" } }.hide()
    override fun makePaymentIntentions(): Observable<BillPayView.IntendedPayment> = intendedPayments.doOnNext { logDebug(tag.method("makePaymentIntentions")) { "Payment intention made: '$it'" } }.hide()

    override fun confirmPaymentIntentions(): Observable<String> = paymentConfirmations.doOnNext { logDebug(tag.method("confirmPaymentIntentions")) { "Payment confirmed: '$it'" } }.hide()

    override fun backPressIntentions(): Observable<Unit> = backPresses.doOnNext { logDebug(tag.method("backPressIntentions")) { "Backpress detected" } }.hide()
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactions.doOnNext { logDebug(tag.method("apiErrorReactionIntentions")) { "User reacting on API error with: '$it'" } }.hide()
    override fun removeFavoriteIntentions(): Observable<FavoritableCompany> = removeFavoriteIntentions.doOnNext { logDebug(tag.method("removeFavoriteIntentions")) { "Detected remove favorite intention with: '$it'" } }.hide()
    override fun confirmRemoveFavoriteIntentions(): Observable<Boolean> = confirmRemoveFavoriteIntentions.doOnNext { logDebug(tag.method("confirmRemoveFavoriteIntentions")) { "Response on confirm remove favorite detected with: '$it'" } }.hide()

    override fun fetchCompaniesIntentions(): Observable<Unit> = fetchCompaniesIntentions.hide()
    override fun amountUpdatedIntentions(): Observable<String> = amountUpdatedIntentions.hide()
    override fun descriptionUpdatedIntentions(): Observable<String> = descriptionUpdatedIntentions.hide()

    override fun referenceNumberUpdatedIntentions(): Observable<String> = referenceNumberUpdatedIntentions.hide()

    /**
     * Disposed in onDestroyView; the safe call skips disposal while it is still null.
     */
    private var keyboardStatesSubscription: Disposable? = null
    private var pendingProceedToPaymentAfterScan: String? = null
    private var toolbarRequiresRefreshing = true
    private var companiesAdapter: CompaniesAdapter? = null
    /**
     * Holds the QR tag read in onViewCreated; when it is null the header and screen description
     * keep their layout text.
     */
    private var mgovtdata: GovermentQRCodeTag? = null
    /**
     * Takes the raw text of the three CaptionedSubmission fields unchecked. The presenter
     * validates it, and the results come back through render as paymentViewState. requireView
     * throws if the view is gone, so this is only safe from listeners attached to the live view.
     */
    private fun getPaymentFromUi(): BillPayView.IntendedPayment = requireView().run {
        BillPayView.IntendedPayment(
                UnvalidatedField(findViewById<CaptionedSubmission>(R.id.reference_number).text),
                UnvalidatedField(findViewById<CaptionedSubmission>(R.id.amount).text),
                UnvalidatedField(findViewById<CaptionedSubmission>(R.id.description).text)
        )
    }

    /**
     * The anonymous TypeReference keeps the generic BillPayViewState type at runtime, so Jackson
     * can rebuild the saved state from its JSON string.
     */
    override val deserializeState: (String) -> BillPayViewState
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<BillPayViewState>() {}) }

    /**
     * savedState is null on a fresh start and holds the restored state after recreation. Category
     * names and the live search delay come from resources, so the presenter itself needs no
     * strings.
     */
    override val createPresenter: (BillPayViewState?) -> RxPresenter<BillPayView, BillPayViewState>
        get() = { savedState ->
                GovtManualBillPayPresenter(
                        context = requireContext(),
                        scheduler = AndroidSchedulers.mainThread(),
                        initialState = savedState,
                        interactor = fromServices { BillPayInteractor(api, preferences, resources.getInteger(R.integer.pinLength), BillPayFavoriteRepository(database), getCachedParameters) },
                        unknownCategoryName = getString(R.string.unknown),
                        allCategoriesName = getString(R.string.all),
                        favoritesCategoryName = getString(R.string.favorites),
                        iconUrls = fromServices { getCachedParameters.baseUrls },
                        liveSearchDelayMs = resources.getInteger(R.integer.liveSearchDelayMs)
                )
        }

    /**
     * Returns null when no inflater is given; otherwise it inflates without attaching, because the
     * fragment manager adds the view itself.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater?.inflate(R.layout.billpay_goverment_payment, container, false)

    /**
     * Runs once per view instance, so every listener and visibility default set here is applied
     * again when the view is recreated.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read through the services on each view creation, so the header always shows the current
        // QR tag.
        mgovtdata = fromServices { getGovermentQRCodeTagData }
        mgovtdata?.let {


            val companyNumber = requireView().findViewById<TextView>(R.id.header_govt_company_number)
            // The short code goes into the company number slot and billRsv01 into the company name
            // slot.
            companyNumber.setText(it.shortCode)

            val companyName = requireView().findViewById<TextView>(R.id.header_company_name)
            companyName.setText(it.billRsv01)

            requireContext().fromServices {
                preferences.retrieveLanguage()
            }?.let {
                // Compares the language's string form exactly with "en_TZ". Any other value,
                // including another English locale, selects the Swahili message, and a null
                // language sets neither.
                if (it.toString().equals("en_TZ")) {
                    /* fetch messageEN here */
                    val tv = requireView().findViewById<TextView>(R.id.billpay_goverment_payment_screendescription)
                    tv.setText(fromServices { getCachedParameters.govtQRConfig?.messageEN })
                } else {
                    /* fetch messageSW here */
                    val tv = requireView().findViewById<TextView>(R.id.billpay_goverment_payment_screendescription)
                    tv.setText(fromServices { getCachedParameters.govtQRConfig?.messageSW })
                }
            }
        }


        // Each tap emits a fresh snapshot of the form, so repeated taps send repeated payment
        // intentions.
        requireView().findViewById<Button>(R.id.make_payment).setOnClickListener { intendedPayments.onNext(getPaymentFromUi()) }
        // Declining reuses the back-press path, which clears isTransactionPage, tells the
        // presenter and restores the form views.
        requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).transactionDeclined = { onBackPressed() }
        // The analytics event is logged before the confirmation is emitted, so it is recorded even
        // if the payment later fails. SimpleDateFormat without a locale uses the device default,
        // so the month abbreviation follows the device language.
        requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).transactionConfirmed = {
            val c = Calendar.getInstance()
            val formattedDate = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(c.time)
            fromServices { GAConfig.logEventTrigger(fromServices { preferences.retrieveIMEI() }, formattedDate, requireContext(), preferences.retrieveMsisdn(), "Government PIN Confirmation", "Government PIN Confirmation", "Payment") }
            paymentConfirmations.onNext(it)
        }

        // Sets the starting visibility: the QR details block is hidden while the description and
        // the reference number field are shown.
        val lnr_qr_details=requireView().findViewById<RelativeLayout>(R.id.lnr_qr_details)
        lnr_qr_details.hide()

        val billpay_goverment_payment_screendescription=requireView().findViewById<TextView>(R.id.billpay_goverment_payment_screendescription)
        billpay_goverment_payment_screendescription.show()

        val reference_number=requireView().findViewById<CaptionedSubmission>(R.id.reference_number)
        reference_number.show()

        // The recipient title, location, subtitle, icon and confirm caption of the shared confirm
        // view are hidden here. Each lookup finds the same view again under a new name, and
        // handlegovtData later shows the government-specific rows instead.
        val transaction_confirm=requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm)
        val recipient_title=transaction_confirm.findViewById<TextView>(R.id.recipient_title)
        recipient_title.hide()

        val transaction_confirmx=requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm)
        val recipient_location=transaction_confirmx.findViewById<TextView>(R.id.recipient_location)
        recipient_location.hide()

        val transaction_confirmy=requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm)
        val recipient_subtitle=transaction_confirmy.findViewById<TextView>(R.id.recipient_subtitle)
        recipient_subtitle.hide()

        val transaction_confirmz=requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm)
        val recipient_icon=transaction_confirmz.findViewById<ImageView>(R.id.recipient_icon)
        recipient_icon.hide()

        val transaction_confirma=requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm)
        val confirm_caption=transaction_confirma.findViewById<TextView>(R.id.confirm_caption)
        confirm_caption.hide()

        // set max amount
        requireView().findViewById<CaptionedSubmission>(R.id.amount).setMaxAmount(fromServices { (getCachedParameters.billPayAmountRange) })
    }

    /**
     * Called for every new state, so each step must set visibility in both directions or rely on
     * onBackPressed to restore it.
     */
    override fun render(viewState: BillPayViewState) {
        super.render(viewState)
        categorySelectionDialog.dismiss()

        // A succeeded payment shows the summary dialog in the main activity and goes to the root
        // screen. The early return skips API and validation rendering for that state.
        viewState.paymentViewState?.status?.let {
            if (it == PaymentStatus.SUCCEEDED) {
                inMainActivity {
                    showDialog(TransactionConfirmDialog(requireContext(), viewState.asTransferSummary, viewState.successfulTransactionDescription))
                }
                goToRoot()
                return
            }
        }
        // On the confirm step the amount block and description are hidden and the confirm panel is
        // shown.
        if (viewState.currentStep == BillPayStep.CONFIRM_PAYMENT) {
            isTransactionPage = true
            requireView().findViewById<RelativeLayout>(R.id.rlt_amount).hide()
            requireView().findViewById<TextView>(R.id.billpay_goverment_payment_screendescription).hide()
            requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).show()

            // handlegovtData runs after the confirm view renders this state, so its institute,
            // control, payer and description texts are the last ones written.
            requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).render(viewState.asTransactionConfirmViewState(defaultReferenceNumberDescription, fromServices { preferences.retrieveLanguage() }))
            handlegovtData()
        }
        // API and validation state are rendered for every state that did not return early, on the
        // form step as well as on confirmation.
        renderApiState(viewState.currentApiState)
        renderValidationErrors(viewState)
    }

    /**
     * Shows four caption and value pairs on the confirm panel and fills them from the QR tag read
     * again through the services, not from mgovtdata. The description row receives billCcy.
     */
    private fun handlegovtData() {

        requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).findViewById<TextView>(R.id.institute_caption).show()
        requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).findViewById<TextView>(R.id.institute_name_trans).show()

        requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).findViewById<TextView>(R.id.control_caption).show()
        requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).findViewById<TextView>(R.id.control_name).show()

        requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).findViewById<TextView>(R.id.payer_caption).show()
        requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).findViewById<TextView>(R.id.payer_name_trans).show()

        requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).findViewById<TextView>(R.id.transaction_description_caption).show()
        requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).findViewById<TextView>(R.id.transaction_description).show()

        fromServices {
            requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).findViewById<TextView>(R.id.institute_name_trans).setText(getGovermentQRCodeTagData.billRsv01)
            requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).findViewById<TextView>(R.id.control_name).setText(getGovermentQRCodeTagData.billReference)
            requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).findViewById<TextView>(R.id.payer_name_trans).setText(getGovermentQRCodeTagData.payerName)
            requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).findViewById<TextView>(R.id.transaction_description).setText(getGovermentQRCodeTagData.billCcy)
        }


    }

    /**
     * Clears the shared error list first, then re-renders each field so it can add its current
     * error, so messages from an earlier state never build up. A null paymentViewState leaves the
     * fields untouched with the list empty. The reference number field is captioned as the control
     * number.
     */
    private fun renderValidationErrors(viewState: BillPayViewState) {
        requireView().run {
            findViewById<ErrorMessagesView>(R.id.form_error_messages).clearErrors()
            viewState.paymentViewState?.run {
                findViewById<CaptionedSubmission>(R.id.reference_number).render(this.referenceNumber, findViewById<ErrorMessagesView>(R.id.form_error_messages), R.string.control_number, false)

                findViewById<CaptionedSubmission>(R.id.amount).render(this.amount, findViewById<ErrorMessagesView>(R.id.form_error_messages), R.string.amount, false)

                findViewById<CaptionedSubmission>(R.id.description).render(this.description, findViewById<ErrorMessagesView>(R.id.form_error_messages), R.string.description, false)


            }
            // The PIN result is rendered only once a confirmation state exists.
            viewState.confirmationViewState?.run {
                findViewById<TransactionConfirmView>(R.id.transaction_confirm).renderPin(this.pin)
            }
        }
    }

    /**
     * Builds an ErrorMessage from the result and field name with no second argument, then
     * delegates to the overload below.
     */
    private fun renderValidationError(submission: CaptionedSubmission, validationResult: ValidationResult, layout: ErrorMessagesView, fieldName: String) = renderValidationError(submission, validationResult, layout, ErrorMessage(validationResult, null, fieldName))

    /**
     * The field always receives the result, but the shared list gains a message only when valid is
     * exactly false.
     */
    private fun renderValidationError(submission: CaptionedSubmission, validationResult: ValidationResult, layout: ErrorMessagesView, error: ErrorMessage) {
        submission.setError(validationResult)
        if (validationResult.valid == false) layout.addErrors(error)
    }

    /**
     * Passes the loading overlay, the subject for the user's error reactions and the reusable API
     * dialog, so error choices flow back to the presenter as intentions.
     */
    private fun renderApiState(apiState: ApiState) {
        handleApiState(context, tag.method("renderApiState"), apiState, requireView().findViewById<RelativeLayout>(R.id.loading), apiErrorReactions, dialog = apiDialog)
    }

    /**
     * Rebinding runs on every resume. The safe cast skips binding when the presenter is not a
     * GovtManualBillPayPresenter.
     */
    override fun onResume() {
        super.onResume()
        (presenter as? GovtManualBillPayPresenter)?.bindIntentions(this)
        inMainActivity { setUpToolbar(ToolbarSetup(titleId = R.string.bill_pay, showBackArrow = true), Navigator.MONEY_TAB) }
    }

    /**
     * Disposing after the view is destroyed stops that subscription from outliving this view
     * instance.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        keyboardStatesSubscription?.dispose()
    }

    /**
     * Both branches return true, so the back press is always consumed. On the confirmation page it
     * restores the form views and emits on backPresses, so the presenter steps back too.
     */
    override fun onBackPressed() = when (isTransactionPage) {
        // The flag is cleared and the presenter told before the views are restored, so a render
        // triggered by the back press sees the form state.
        true -> {
            isTransactionPage = false
            backPresses.onNext(Unit)
            requireView().findViewById<RelativeLayout>(R.id.rlt_amount).show()
            requireView().findViewById<TextView>(R.id.billpay_goverment_payment_screendescription).show()
            requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).hide()
            true
        }
        else -> {
            // Off the confirmation page, back leaves for the root screen and drops whatever the
            // form holds.
            goToRoot()
            true
        }
    }

}
