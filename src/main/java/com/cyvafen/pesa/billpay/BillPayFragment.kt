/*
 * Drives the bill payment screen: a three-page ViewFlipper for picking a company, entering the
 * payment and confirming it, plus favorites lists, a category filter dialog and a QR code scan.
 * User actions are pushed into Rx subjects that the fragment exposes as read-only observables. The
 * presenter, rebound in each onResume, turns these into BillPayViewState objects that come back
 * through render. render keeps the last state in tmpviewstare, moves the flipper, fills the forms
 * and errors, and shows or hides dialogs and lists depending on favselected. A scanned QR code
 * does not go through the presenter: its JSON is stored in the services, and another API screen is
 * opened by name.
 */
package com.cyvafen.pesa.billpay

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import com.cyvafen.pesa.favorites.FavoriteDialog
import android.widget.Toast
import android.app.AlertDialog
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ViewFlipper

import com.cyvafen.pesa.fromservices.*
import com.google.zxing.integration.android.IntentIntegrator
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IdleState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.billpay.BillPayPresenter
import com.cyvafen.pesa.domain.billpay.BillPayStep
import com.cyvafen.pesa.domain.billpay.BillPayView
import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.domain.billpay.FavoritableCompany
import com.cyvafen.pesa.domain.billpay.PaymentStatus
import com.cyvafen.pesa.domain.billpay.SelectableCategory
import com.cyvafen.pesa.domain.billpay.ServiceTag
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.favorites.ConfirmRemoveFavoriteDialog
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.TransactionConfirmView
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.validation.ErrorMessage
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.validateWhenFocusLost
import com.cyvafen.pesa.setMaxAmount
import com.cyvafen.pesa.enableScrolldownOnKeyboardClosed
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logWarning
import com.cyvafen.pesa.logError

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.Calendar

import org.json.JSONObject

/**
 * Serves both as the RxFragment host and as the BillPayView the presenter talks to;
 * deserializeState turns a saved string back into a BillPayViewState.
 */
class BillPayFragment : RxFragment<BillPayView, BillPayViewState>(), BillPayView {
    /**
     * Logging tag scoped to the view layer; each log call narrows it to a method name with
     * tag.method.
     */
    private val tag = Tag(Layer.VIEW, this)

    /**
     * Each read builds a new PresenterCreator bound to this fragment; the function takes the view
     * state to start from, which may be null.
     */
    override val createPresenter: (viewState: BillPayViewState?) -> BillPayPresenter
        get() = PresenterCreator(this)

    override val deserializeState: (String) -> BillPayViewState
        get() = StateDeserializer

    /**
     * Chooses which list render fills: false fills the main companies list, true fills the two
     * favorites lists and sizes the favorites card. The category, search, add-to-favorites,
     * payment and scan handlers reset it to false. Within this class it only turns true inside
     * render's favorites branch, when the filtered list is non-empty.
     */
    internal var favselected: Boolean = false

    /**
     * Last state given to render, null before the first render. select_favorite changes its
     * categories field in place, and addToFavorites reads it.
     */
    private var tmpviewstare: BillPayViewState? = null

    /** The view state the fragment last rendered, as its fromServices and inMainActivity blocks read it. */
    private val Services.state: BillPayViewState? get() = tmpviewstare
    private val MainActivity.state: BillPayViewState? get() = tmpviewstare

    /**
     * Resolved once, on first use, from string resources, so the fragment must be attached to a
     * context at that time.
     */
    private val defaultReferenceNumberDescription: String by lazy {
        getString(R.string.reference_number)
    }

    // Steps for separate views in the view flipper
    private val steps: Map<BillPayStep, View?> get() = run {
        // Built anew on every access with fresh findViewById lookups, so it always points at the
        // current view hierarchy and throws once the view is gone.
        mapOf(
                BillPayStep.SELECT_COMPANY to requireView().findViewById<View>(R.id.companies_step),
                BillPayStep.INPUT_PAYMENT to requireView().findViewById<View>(R.id.payment_step),
                BillPayStep.CONFIRM_PAYMENT to requireView().findViewById<View>(R.id.confirmation_step))
    }

    // Intentions
    override fun referenceNumberUpdatedIntentions(): Observable<String> = referenceNumberUpdatedIntentions.hide()
    /**
     * Each intention pairs a private subject with a public accessor; hide() wraps the subject so
     * callers can subscribe but cannot push values.
     */
    private val referenceNumberUpdatedIntentions = PublishSubject.create<String>()
    override fun amountUpdatedIntentions(): Observable<String> = amountUpdatedIntentions.hide()
    private val amountUpdatedIntentions = PublishSubject.create<String>()
    override fun descriptionUpdatedIntentions(): Observable<String> = descriptionUpdatedIntentions.hide()
    private val descriptionUpdatedIntentions = PublishSubject.create<String>()

    /**
     * doOnNext is applied on each call, so every subscriber that obtains this observable logs each
     * back press on its own.
     */
    override fun backPressIntentions(): Observable<Unit> = backPresses.doOnNext { logDebug(tag.method("backPressIntentions")) { "Back pressed" } }.hide()
    private val backPresses = PublishSubject.create<Unit>()

    override fun searchCompaniesIntentions(): Observable<SearchQueryPhrase> = companySearches.hide()
    private val companySearches = PublishSubject.create<SearchQueryPhrase>()

    override fun companySelectionIntentions(): Observable<FavoritableCompany> = companySelections.doOnNext { logDebug(tag.method("companySelectionIntentions")) { "Selected company: $it" } }.hide()
    private val companySelections = PublishSubject.create<FavoritableCompany>()
    override fun promptCategorySelectionIntentions(): Observable<Unit> = promptCategorySelection.doOnNext { logDebug(tag.method("promptCategorySelectionIntentions")) { "Prompted category selection" } }.hide()
    private val promptCategorySelection = PublishSubject.create<Unit>()

    override fun selectCategoryIntentions(): Observable<SelectableCategory> = categorySelections.doOnNext { logDebug(tag.method("selectCategoryIntentions")) { "Selected category: $it" } }.hide()
    /**
     * Internal rather than private, so code elsewhere in the module can push category choices;
     * render and the search watcher also emit an all-categories choice here.
     */
    internal val categorySelections = PublishSubject.create<SelectableCategory>()

    override fun makePaymentIntentions(): Observable<BillPayView.IntendedPayment> = intendedPayments.doOnNext { logDebug(tag.method("makePaymentIntentions")) { "Made payment: $it" } }.hide()
    private val intendedPayments = PublishSubject.create<BillPayView.IntendedPayment>()

    override fun confirmPaymentIntentions(): Observable<String> = paymentConfirmations.doOnNext { logDebug(tag.method("confirmPaymentIntentions")) { "Confirmed payment" } }.hide()
    private val paymentConfirmations = PublishSubject.create<String>()

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactions.doOnNext { logDebug(tag.method("apiErrorReactionIntentions")) { "Reacted to API error: $it" } }.hide()
    private val apiErrorReactions = PublishSubject.create<ApiErrorReaction>()

    override fun removeFavoriteIntentions(): Observable<FavoritableCompany> = removeFavoriteIntentions.doOnNext { logDebug(tag.method("removeFavoriteIntentions")) { "remove Favorite: $it" } }.hide()
    /**
     * PublishSubject does not replay earlier values. The presenter is rebound on every onResume,
     * and it only sees removal requests made after rebinding.
     */
    private val removeFavoriteIntentions = PublishSubject.create<FavoritableCompany>()

    override fun confirmRemoveFavoriteIntentions(): Observable<Boolean> = confirmRemoveFavoriteIntentions.doOnNext { logDebug(tag.method("confirmRemoveFavoriteIntentions")) { "confirmed Favorite for removeal: $it" } }.hide()
    /**
     * Receives the Boolean that the ConfirmRemoveFavoriteDialog built in render passes back.
     */
    private val confirmRemoveFavoriteIntentions = PublishSubject.create<Boolean>()

    override fun fetchCompaniesIntentions(): Observable<Unit> = fetchCompaniesIntentions.hide()
    /**
     * BehaviorSubject, unlike the PublishSubjects above, replays its latest value. The fetch
     * request emitted in onViewCreated therefore still reaches the presenter that subscribes
     * later, in onResume.
     */
    private val fetchCompaniesIntentions = BehaviorSubject.create<Unit>()

    // Dialogs and adapters
    private var BackcurrentStep: BillPayStep? = null
    private val categorySelectionDialog = DismissableDialog<FilterByCategoriesDialog>()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    private val confirmRemoveFavoriteDialog = DismissableDialog<ConfirmRemoveFavoriteDialog>()
    /**
     * These lateinit adapters are assigned in onViewCreated and used by render and
     * select_favorite, so render must not run before the view is created.
     */
    private lateinit var companiesAdapter: CompaniesAdapter
    private lateinit var FavcompaniesAdapter: FavCompaniesAdapter
    private lateinit var favPopUpcompaniesAdapter: FavPopUpCompaniesAdapter

    /**
     * True until the first page switch, which forces goTo to render the toolbar once even when the
     * flipper already shows the target page.
     */
    private var toolbarRequiresRefreshing = true
    /**
     * Returned by enableScrolldownOnKeyboardClosed and disposed in onDestroyView.
     */
    private var keyboardStatesSubscription: Disposable? = null

    /**
     * Set in onActivityResult when a scan result comes back; it lets render continue past the
     * isPageforeground guard.
     */
    var isQRpayment: Boolean = false
    /**
     * Set to true in onStop and never cleared by this class. While it is true and no QR payment is
     * in progress, render sends the user to root instead of drawing.
     */
    var isPageforeground: Boolean = false

    /**
     * Snapshot of the three input fields, read fresh on every access; the values stay unvalidated
     * until the presenter checks them.
     */
    private val paymentFromUi: BillPayView.IntendedPayment
        get() = BillPayView.IntendedPayment(
                UnvalidatedField(requireView().findViewById<CaptionedSubmission>(R.id.reference_number).text),
                UnvalidatedField(requireView().findViewById<CaptionedSubmission>(R.id.amount).text),
                UnvalidatedField(requireView().findViewById<CaptionedSubmission>(R.id.description).text))

    /**
     * Returns null when no inflater is passed; the layout is inflated unattached.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater?.inflate(R.layout.billpay_fragment, container, false)

    /**
     * Wires every widget either to an intention subject or to local view toggling, and emits the
     * initial company fetch request.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<Button>(R.id.select_category).setOnClickListener {
            favselected = false
            promptCategorySelection.onNext(Unit)
        }

        requireView().findViewById<RecyclerView>(R.id.filtered_companies).apply {
            isNestedScrollingEnabled = false
            // Removal requests from all three adapters go to the same subject, and selections to
            // companySelections, so the presenter cannot tell which list a request came from.
            companiesAdapter = CompaniesAdapter(context, removeFavoriteIntentions::onNext).apply {
                onItemSelected = companySelections::onNext
            }
            layoutManager = LinearLayoutManager(context)
            adapter = companiesAdapter
        }

        // FAVORITES SECTION

        requireView().findViewById<RecyclerView>(R.id.fav_filtered_companies).apply {
            isNestedScrollingEnabled = true
            FavcompaniesAdapter = FavCompaniesAdapter(context, removeFavoriteIntentions::onNext).apply {
                onItemSelected = companySelections::onNext
            }
            layoutManager = LinearLayoutManager(context)
            adapter = FavcompaniesAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.fav_filtered_companies_popup).apply {
            isNestedScrollingEnabled = true
            favPopUpcompaniesAdapter = FavPopUpCompaniesAdapter(context, removeFavoriteIntentions::onNext).apply {
                onItemSelected = companySelections::onNext
            }
            layoutManager = LinearLayoutManager(context)
            adapter = favPopUpcompaniesAdapter
        }

        // Opens the favorites popup as a modal overlay. The page behind is dimmed to half opacity,
        // and its scan, category and favorite buttons stop reacting until select_ok_favorite
        // restores them.
        requireView().findViewById<Button>(R.id.select_more_favorite).setOnClickListener {
            requireView().findViewById<View>(R.id.fav_popup).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.fav_view).visibility = View.GONE
            requireView().findViewById<Button>(R.id.select_favorite).visibility = View.VISIBLE
            requireView().findViewById<NestedScrollView>(R.id.scroll).alpha = 0.5F
            requireView().findViewById<LinearLayout>(R.id.scan_billpay_qr_code).isClickable = false
            requireView().findViewById<Button>(R.id.select_category).isClickable = false
            requireView().findViewById<Button>(R.id.select_favorite).isClickable = false
        }

        requireView().findViewById<Button>(R.id.select_ok_favorite).setOnClickListener {
            requireView().findViewById<View>(R.id.fav_popup).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.scroll).alpha = 1F
            requireView().findViewById<LinearLayout>(R.id.scan_billpay_qr_code).isClickable = true
            requireView().findViewById<Button>(R.id.select_category).isClickable = true
            requireView().findViewById<Button>(R.id.select_favorite).isClickable = true

        }


        // Only acts when the last rendered state has favorites. It swaps the main list to those
        // favorites and hides the payment buttons. It then replaces the state's categories with
        // one favorite category per name before opening the category dialog.
        requireView().findViewById<Button>(R.id.select_favorite).setOnClickListener {

            fromServices {
                if (this.state?.serviceTagFavorites != null) {

                    companiesAdapter.updateItems(this.state?.serviceTagFavorites!!)
                    requireView().findViewById<Button>(R.id.add_to_favorites).visibility = View.GONE
                    requireView().findViewById<Button>(R.id.make_payment).visibility = View.GONE
                    requireView().findViewById<CardView>(R.id.fav_view).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.select_favorite).visibility = View.GONE
                    // setText notifies the search watcher registered further down, which clears
                    // favselected and emits a search for the empty phrase.
                    requireView().findViewById<EditText>(R.id.txt_search).setText("")
                    // Changes the shared state object in place; a later read of categories from
                    // this same object sees the favorite categories.
                    this.state?.categories = this.state?.serviceTagFavorites?.map { SelectableCategory.favorite(it.name) }

                    // The previous dialog is dismissed before a new one is built from the replaced
                    // categories.
                    categorySelectionDialog.dismiss()
                    showCategoriesDialog(null, this.state?.categories
                            ?: emptyList())
                } else {
                    // Reached when the last state is null or has no favorites.
                    inMainActivity { showError("No Favorite available") }
                }
            }
        }

        requireView().findViewById<Button>(R.id.add_to_favorites).setOnClickListener {
            favselected = false
            inMainActivity {
                addToFavorites()
            }
        }

        requireView().findViewById<Button>(R.id.make_payment).setOnClickListener {
            favselected = false
            // Sends whatever the fields hold at this moment; validation results come back through
            // render and renderValidationErrors.
            intendedPayments.onNext(paymentFromUi)
        }

        // Declining leaves the screen; confirming forwards the string the confirm view supplies to
        // the presenter.
        requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).transactionDeclined = { goToRoot() }
        requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).transactionConfirmed = { paymentConfirmations.onNext(it) }
        requireView().findViewById<CaptionedSubmission>(R.id.description).apply {
            // Both limits are read from the services once per view creation.
            setMaxLength(fromServices(MaxDescriptionLength))
            validateWhenFocusLost(descriptionUpdatedIntentions)
        }
        requireView().findViewById<CaptionedSubmission>(R.id.amount).apply {
            validateWhenFocusLost(amountUpdatedIntentions)

            setMaxAmount(fromServices(BillPayAmountRange))

        }
        requireView().findViewById<CaptionedSubmission>(R.id.reference_number).apply {
            validateWhenFocusLost(referenceNumberUpdatedIntentions)
        }

        // Emitted into the BehaviorSubject before any presenter is bound; see
        // fetchCompaniesIntentions.
        fetchCompaniesIntentions.onNext(Unit)

        requireView().findViewById<ViewFlipper>(R.id.flipper).run {
            // The callback finds the step view the flipper currently displays and returns it only
            // if it is a ScrollView, otherwise null.
            keyboardStatesSubscription = enableScrolldownOnKeyboardClosed(this) {
                steps.toList().filter { (_, view) -> view == getChildAt(displayedChild) }.map { (_, view) -> view as? ScrollView }.firstOrNull()
            }
        }


        requireView().findViewById<EditText>(R.id.txt_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                favselected = false
                // Each finished edit, including a programmatic setText, clears favselected and
                // sends the whole text as a new search.
                companySearches.onNext(SearchQueryPhrase(s.toString(), true))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // When the field was empty before this change, an all-categories selection is sent
                // first. Typing a first letter into an empty field therefore gives two emissions:
                // the category, then the search for that letter.
                if (s.toString().length < 1) {
                    categorySelections.onNext(SelectableCategory(null, "all", SelectableCategory.ALL_CATEGORY_ICON, true))
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }


        })

        requireView().findViewById<LinearLayout>(R.id.scan_billpay_qr_code).setOnClickListener {
            favselected = false
            // ZXing's integrator launches the portrait capture activity without a beep. The result
            // comes back through onActivityResult under IntentIntegrator.REQUEST_CODE.
            val intentIntegrator = IntentIntegrator.forSupportFragment(this@BillPayFragment).apply {
                setBeepEnabled(false)
                setCaptureActivity(CaptureGovementActivityPortrait::class.java)
            }
            intentIntegrator.initiateScan()

        }



    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val here = tag.method("onActivityResult")
        // Only the scanner's request code is handled here; any other code is logged and passed to
        // the base class.
        when (requestCode) {
            IntentIntegrator.REQUEST_CODE -> {
                logDebug(here) { "Got scanned code" }
                // Set before parsing, so render's isPageforeground guard lets states through even
                // if parsing then fails.
                isQRpayment = true
                handleQrCodeScanResult(requestCode, resultCode, data, here)
            }
            else -> {
                logWarning(here) { "Got unknown result requestCode: $requestCode | resultCode: $resultCode" }
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun handleQrCodeScanResult(requestCode: Int, resultCode: Int, data: Intent?, here: Tag) {
        // The loading overlay goes on before parsing; the exception path below turns it off again.
        inMainActivity { setloading(true) }
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        // parseActivityResult returns null for a request code that is not the scanner's. It
        // returns a result with null contents when the user backs out of the scanner.
        if (result == null) {
            logWarning(here) { "No QR-code result returned" }
        } else {
            if (result.contents == null) {
                // If user exited overlay without capturing a qr code
                logDebug(here) { "No QR-code contents in result" }
            } else {
                // If a qr code was captured.

                logDebug(here) { "QR-code result: ${result.contents}" }
                try {

                    var dataFRomQr = result.contents.toString()

                    // Typographic double quotes are turned into plain ones, because JSONObject
                    // only accepts ASCII quotes around names and strings.
                    dataFRomQr = dataFRomQr.replace("\u201d", "\"")
                    dataFRomQr = dataFRomQr.replace("\u201c", "\"")

                    val json = JSONObject(dataFRomQr)

                    logDebug(tag.method("Govt QR Data")) { "GovtData $json" }

                    var prejson: String? = null

                    // Every key must be present: JSONObject.get throws for a missing key, which
                    // lands in the catch and shows the invalid-code dialog.
                    val accountno = json.get("billRsv01").toString()
                    val amount = json.get("amount").toString()
                    val shortCode = json.get("shortCode").toString()
                    val expiryDate = json.get("billExprDt").toString()
                    val billReference = json.get("billReference").toString()
                    val opType = json.get("opType").toString()
                    val billCcy = json.get("billCcy").toString()
                    val billPayOpt = json.get("billPayOpt").toString()


                    val accountNo: String
                    // A value holding a pipe is split in two. For "123|ABC", accountNo becomes
                    // "123" and prejson "ABC", and any parts after the second are dropped. Without
                    // a pipe, prejson stays null.
                    if (accountno.contains("|")) {
                        accountNo = accountno.split("|")[0]
                        prejson = accountno.split("|")[1]
                    } else {
                        accountNo = accountno
                    }

                    // The parsed bill is stored in the services before the activity's navigator
                    // opens the screen named by the API name string.
                    fromServices {

                        govermentQRCodeTagData = GovermentQRCodeTag(accountNo, amount, shortCode, expiryDate, billReference, opType, billCcy, billPayOpt, prejson)
                    }
                    val navigator: Navigator = fromMainActivity { getNavigator() }
                    navigator.goTo(getString(R.string.api_name_govement_qr_code), null)
                } catch (e: Exception) {
                    inMainActivity {
                        showPositiveNegativeDialog("Invalid QR code", "", autohide = true) { removeFragmentHere() }
                        setloading(false)
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Hides the loading overlay and sets isPageforeground, which changes how later renders
        // behave.
        requireView().findViewById<RelativeLayout>(R.id.loading).hide()
        isPageforeground = true
    }

    override fun render(viewState: BillPayViewState) {
        super.render(viewState)


        // Dismissed first on every render; the branches below reopen it only when the state asks
        // for it.
        categorySelectionDialog.dismiss()

        // Stored before any branch, so click handlers and the state extension properties read this
        // state.
        tmpviewstare = viewState

        // A succeeded payment shows one dialog and goes to root, and nothing else from this state
        // is drawn. For the BACK service tag the message is fixed; otherwise the payment
        // description text is shown, or blank if it is missing.
        if (viewState.paymentViewState?.status == PaymentStatus.SUCCEEDED) {
            inMainActivity {
                if (this.state?.serviceTag == ServiceTag.BACK) {
                    showPositiveNegativeDialog("Success", "BillPayment done successfully", autohide = true) { inMainActivity { removeFragmentHere() } }
                } else {
                    showPositiveNegativeDialog("Success", viewState.paymentViewState?.description?.content ?: "", autohide = true) { inMainActivity { removeFragmentHere() } }
                }
                setloading(false)
            }
            goToRoot()
        } else {
            // Once onStop has run, every later non-success render leaves for root unless a QR scan
            // has set isQRpayment.
            if(isPageforeground && !isQRpayment){
                inMainActivity { goToRoot() }
                return
            }
            goTo(viewState, viewState.currentStep)
            renderRecipientHeader(viewState)

            // The confirm view is filled only on the confirmation step, using the default
            // reference label and the locale from the services.
            if (viewState.currentStep == BillPayStep.CONFIRM_PAYMENT) {
                requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).render(viewState.asTransactionConfirmViewState(defaultReferenceNumberDescription, fromServices(LocaleProvider)))
            }
            BackcurrentStep = viewState.currentStep
            renderApiState(viewState.currentApiState)
            renderValidationErrors(viewState)

            // favselected decides which list receives this state's filtered companies; both
            // branches handle the category dialog and the remove-favorite dialog from the same
            // flags.
            if (!favselected) {
                companiesAdapter.updateItems(viewState.filteredCompanies)
                // handle category selection dialog
                if (viewState.showCategorySelection && viewState.currentApiState is IdleState) {
                    showCategoriesDialog(viewState.selectedCategory, viewState.categories ?: emptyList())
                } else {
                    categorySelectionDialog.dismiss()
                }

                // handle removeFavoriteDialog
                viewState.showRemoveFavorite?.let {
                    // A remove request in the state opens the confirm dialog with the favorite's
                    // name, blank if the name is missing; a state without one closes any open
                    // dialog.
                    confirmRemoveFavoriteDialog.showDialog(ConfirmRemoveFavoriteDialog(requireContext(), it.favoriteItem?.name ?: "", confirmRemoveFavoriteIntentions::onNext))
                }
                        ?: run {
                            confirmRemoveFavoriteDialog.dismiss()
                        }

                favselected = false

                // On this branch the favorites card is hidden and the favorites button is shown.
                requireView().findViewById<CardView>(R.id.fav_view).visibility = View.GONE
                requireView().findViewById<Button>(R.id.select_favorite).visibility = View.VISIBLE

            } else {
                // Favorites branch: the card list and the popup list both receive the same
                // filtered companies.
                FavcompaniesAdapter.updateItems(viewState.filteredCompanies)
                // handle category selection dialog
                if (viewState.showCategorySelection && viewState.currentApiState is IdleState) {
                    showCategoriesDialog(viewState.selectedCategory, viewState.categories ?: emptyList())
                } else {
                    categorySelectionDialog.dismiss()
                }

                // handle removeFavoriteDialog
                viewState.showRemoveFavorite?.let {
                    confirmRemoveFavoriteDialog.showDialog(ConfirmRemoveFavoriteDialog(requireContext(), it.favoriteItem?.name ?: "", confirmRemoveFavoriteIntentions::onNext))
                }
                        ?: run {
                            confirmRemoveFavoriteDialog.dismiss()
                        }

                favPopUpcompaniesAdapter.updateItems(viewState.filteredCompanies)
                // handle category selection dialog
                if (viewState.showCategorySelection && viewState.currentApiState is IdleState) {
                    showCategoriesDialog(viewState.selectedCategory, viewState.categories
                            ?: emptyList())
                } else {
                    categorySelectionDialog.dismiss()
                }


                if (viewState.filteredCompanies.size > 0) {
                    favselected = true

                    // Card height follows the list size: one company gets 40 dp, two or more get
                    // 80 dp. The dp value is converted to pixels with rounding, so at density 2.0,
                    // 80 * 2.0 + 0.5 = 160.5 is stored as 160 px, and 40 dp gives 80 px.
                    if (viewState.filteredCompanies.size > 2) {
                        with(requireView().findViewById<RecyclerView>(R.id.fav_filtered_companies)) {
                            with(layoutParams) {
                                height = (80 * requireContext().resources.displayMetrics.density + 0.5f).toInt()
                            }
                        }
                    } else if (viewState.filteredCompanies.size == 1) {
                        with(requireView().findViewById<RecyclerView>(R.id.fav_filtered_companies)) {
                            with(layoutParams) {
                                height = (40 * requireContext().resources.displayMetrics.density + 0.5f).toInt()
                            }
                        }

                    } else if (viewState.filteredCompanies.size == 2) {
                        with(requireView().findViewById<RecyclerView>(R.id.fav_filtered_companies)) {
                            with(layoutParams) {
                                height = (80 * requireContext().resources.displayMetrics.density + 0.5f).toInt()
                            }
                        }

                    }


                    requireView().findViewById<CardView>(R.id.fav_view).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.select_favorite).visibility = View.GONE
                } else {
                    // An empty favorites result leaves favorites mode and falls back to all
                    // categories.
                    favselected = false

                    val category = SelectableCategory(null, "all", SelectableCategory.ALL_CATEGORY_ICON, true)
                    // The all-categories choice is emitted from AsyncTask's background executor,
                    // not from inside this render call.
                    AsyncTask.execute(Runnable {
                        categorySelections.onNext(category)
                    })
                    requireView().findViewById<CardView>(R.id.fav_view).visibility = View.GONE
                    requireView().findViewById<Button>(R.id.select_favorite).visibility = View.VISIBLE


                }

            }


        }

    }

    /**
     * Rebuilds the form's error list on every render: the list is cleared first, then each invalid
     * field adds its message, so corrected errors disappear.
     */
    private fun renderValidationErrors(viewState: BillPayViewState) {
        requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages).clearErrors()

        viewState.paymentViewState?.run {
            requireView().findViewById<CaptionedSubmission>(R.id.reference_number).run {
                val validation = referenceNumber.validationResult
                val errors = requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages)
                // The reference field's message uses the company's own reference label in the
                // current locale, or an empty string.
                renderValidationError(this, validation, errors, viewState.selectedCompany.referenceNumberNameFor(fromServices(LocaleProvider)) ?: "")
            }
            requireView().findViewById<CaptionedSubmission>(R.id.amount).run {
                val validation = amount
                val errors = requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages)
                render(validation, errors, R.string.amount, false)
            }
            requireView().findViewById<CaptionedSubmission>(R.id.description).run {
                val validation = description
                val errors = requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages)
                this.render(validation, errors, R.string.description, false)
            }
        }

        // A confirmation state shows the PIN, records a timestamp analytics event and hides the
        // loading overlay.
        viewState.confirmationViewState?.run {
            requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).renderPin(pin)

            // The pattern gives day, short month name and four-digit year, then 24-hour time, in
            // the default locale and time zone.
            val dateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")

            val cal = Calendar.getInstance()

            val latestDate = dateFormat.format(cal.time)
            fromServices {
                publishData("TIMESTAMP", latestDate)
                inMainActivity { setloading(false) }

            }
        }
    }

    /**
     * Overload that wraps the field label into an ErrorMessage built from the validation result.
     */
    private fun renderValidationError(field: CaptionedSubmission, validation: ValidationResult, errors: ErrorMessagesView, fieldDescription: String) {
        renderValidationError(field, validation, errors, ErrorMessage(validation, null, fieldDescription))
    }

    private fun renderValidationError(field: CaptionedSubmission, validation: ValidationResult, errors: ErrorMessagesView, errorMessage: ErrorMessage) {
        field.setError(validation)
        // The field's error state is always set; only an explicit false adds the message to the
        // shared list.
        if (validation.valid == false) {
            errors.addErrors(errorMessage)
        }
    }

    private fun renderApiState(apiState: ApiState) {
        // Hands the loading overlay, the error reaction subject and apiDialog to handleApiState
        // together with the current API state.
        handleApiState(context, tag.method("renderApiState"), apiState, requireView().findViewById<RelativeLayout>(R.id.loading), apiErrorReactions, dialog = apiDialog)
    }

    /**
     * Clears the activity title; goTo calls it only on first display or on a page change.
     */
    private fun renderToolbar(viewState: BillPayViewState) {
        inMainActivity {
            this.title = ""
        }
    }

    private fun renderRecipientHeader(viewState: BillPayViewState) {
        // Only the payment input step maps to a header view; every other step yields null, and the
        // whole block is skipped.
        when (viewState.currentStep) {
            com.cyvafen.pesa.domain.billpay.BillPayStep.INPUT_PAYMENT -> R.id.payment_recipient
            else -> null
        }?.let { identifier ->
            val currentLocale = fromServices(Services::currentLanguage)
            // The company's own reference label in the language the services report, or null, in
            // which case the defaults below apply.
            val referenceNumberDescription = viewState.selectedCompany.referenceNumberNameFor(currentLocale)
            requireView().findViewById<CaptionedSubmission>(R.id.reference_number).also { referenceNumber ->
                referenceNumber.setText(viewState.paymentViewState?.referenceNumber?.content ?: "")
                referenceNumber.setCaption(referenceNumberDescription ?: defaultReferenceNumberDescription)
                referenceNumber.setHint(referenceNumberDescription
                        ?: referenceNumber.resources.getString(R.string.enter_reference_number_here))
                // Digits-only companies get a numeric keyboard. The maximum length is the upper
                // end of the company's legal range, so 6..12 allows 12 characters; no limit is set
                // when the range is null.
                referenceNumber.findViewById<EditText>(R.id.input).inputType = if (viewState.selectedCompany.meterNumberAsDigitsOnly) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
                viewState.selectedCompany.legalLengthRange?.endInclusive?.let { referenceNumber.setMaxLength(it) }
            }
            // Fills the header inside the payment page with the company name, the number or id,
            // and the icon (bank drawable as fallback), then sets the company's message text.
            this.view?.findViewById<View>(identifier)?.run {
                // Fill in recipient information
                (findViewById<View>(tz.tigo.tigoshop.R.id.header_company_name) as? TextView)?.text = viewState.selectedCompany.companyName
                (findViewById<View>(tz.tigo.tigoshop.R.id.header_company_number) as? TextView)?.text = when (viewState.currentStep) {
                    com.cyvafen.pesa.domain.billpay.BillPayStep.CONFIRM_PAYMENT -> viewState.getReferenceNumberWithDescription(defaultReferenceNumberDescription, currentLocale)
                    else -> viewState.selectedCompany.id
                }
                (findViewById<View>(tz.tigo.tigoshop.R.id.company_icon) as? ImageView)?.loadImage(viewState.selectedCompanyIcon, R.drawable.bank)

               requireView().findViewById<TextView>(R.id.billpay_payment_screendescription).text = viewState.selectedCompany.company!!.message
            }
        }
    }

    /**
     * An empty list only logs an error; otherwise the dialog is shown, and its choice is pushed
     * into categorySelections.
     */
    private fun showCategoriesDialog(preselected: SelectableCategory?, categories: List<SelectableCategory>) {
        if (categories.isNotEmpty()) {
            FilterByCategoriesDialog(requireContext(), preselected, categories, categorySelections::onNext).run {
                categorySelectionDialog.showDialog(this)
            }
        } else {
            logError(tag.method("showCategoriesDialog")) { "Tried to show a categories dialog when categories were empty!" }
        }
    }

    /**
     * BACK_OUT_OF_SCREEN leaves the screen, a mapped step switches the flipper to that page's
     * child index, and any other step is logged.
     */
    private fun goTo(viewState: BillPayViewState, step: BillPayStep) {
        when {
            step == com.cyvafen.pesa.domain.billpay.BillPayStep.BACK_OUT_OF_SCREEN -> goToRoot()
            steps.containsKey(step) -> steps[step].run {
                requireView().findViewById<ViewFlipper>(R.id.flipper).indexOfChild(this)
            }.let { index ->
                if (toolbarRequiresRefreshing || requireView().findViewById<ViewFlipper>(R.id.flipper).displayedChild != index) {
                    renderToolbar(viewState)
                    toolbarRequiresRefreshing = false
                }
                requireView().findViewById<ViewFlipper>(R.id.flipper).goTo(index)
            }
            else -> logError(tag.method("goTo")) { "Tried to go to a non-existing view for step $step!" }
        }
    }

    /**
     * Rebinds the presenter on each resume with lastState, then sends the screen view and a
     * timestamped Bill Pay event to analytics.
     */
    override fun onResume() {
        super.onResume()
        (presenter as? BillPayPresenter)?.bindIntentions(this@BillPayFragment, lastState)

        // Firebase Event
        fromServices { firebaseConfig.setCurrentScreen(requireContext(), "BillPay") }

        val dateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")

        val cal = Calendar.getInstance()

        val latestDate = dateFormat.format(cal.time)

        fromServices {
            // The event carries the value from ImeiRetriever, the timestamp and the stored MSISDN.
            gaConfig.logEventTrigger(fromServices(ImeiRetriever), latestDate, requireContext(), preferences.retrieveMsisdn(), "Bill Pay", "Bill Pay", "Payment")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the keyboard-state subscription, which refers to the flipper of the view just
        // destroyed.
        keyboardStatesSubscription?.dispose()
    }

    /** Shows or hides the loading overlay. */
    private fun setloading(loading: Boolean) {
        requireView().findViewById<RelativeLayout>(R.id.loading).visibility = if (loading) View.VISIBLE else View.GONE
    }

    /** Shows [message] under [title]; OK runs [onOk], and with [autohide] also closes the dialog. */
    private fun showPositiveNegativeDialog(title: String, message: String, autohide: Boolean = false, onOk: () -> Unit) {
        // The listener is null at build time and replaced after show(). With its own listener on
        // the button, the dialog stays open on OK unless autohide is set. getButton returns the
        // button only once the dialog is shown.
        val dialog = AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, null).show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            if (autohide) dialog.dismiss()
            onOk()
        }
    }

    /** Leaves the bill payment screen. */
    private fun removeFragmentHere() {
        goToRoot()
    }

    private fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /** Offers to save the company and reference on screen as a favorite. */
    private fun addToFavorites() {
        // Does nothing before the first render.
        val state = tmpviewstare ?: return
        inMainActivity {
            showDialog(FavoriteDialog(requireContext(), state.asFavorite, state.asTransferSummary, null,
                    BillPayFavoriteRepository(fromServices { database })))
        }
    }

    /** Records [value] under [name] with the analytics events. */
    private fun publishData(name: String, value: String) {
        // The event name and its single string parameter share the same key, for example
        // TIMESTAMP.
        fromServices { firebaseConfig.logEvent(name, Bundle().apply { putString(name, value) }) }
    }
}
