/*
 * Drives a three-step bank transfer screen as the view half of a presenter: an input form, a bank
 * picker and a confirmation with PIN. Widget listeners push user actions into PublishSubjects,
 * which the BankTransferView methods expose read-only, and the presenter answers with
 * BankTransferViewState objects that render() applies to the widgets. onViewCreated wires adapters
 * and listeners once, onResume binds the presenter with the last state and starts a keyboard
 * subscription, and onPause disposes that subscription. allBanks is refilled on every render, and
 * it is the list used to turn a typed bank name back into a FavoritableBank. Step changes flip a
 * ViewFlipper, and saved state is read back from JSON when the presenter is recreated.
 */
package com.cyvafen.pesa.banktransfer

import android.os.Build
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.assertLayoutsInCorrectOrder
import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.banktransfer.BankTransferInteractor
import com.cyvafen.pesa.domain.banktransfer.BankTransferPresenter
import com.cyvafen.pesa.domain.banktransfer.BankTransferStep
import com.cyvafen.pesa.domain.banktransfer.BankTransferView
import com.cyvafen.pesa.domain.banktransfer.BankTransferViewState
import com.cyvafen.pesa.domain.banktransfer.FavoritableBank
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.enableScrolldownOnKeyboardClosed
import com.cyvafen.pesa.favorites.ConfirmRemoveFavoriteDialog
import com.cyvafen.pesa.favorites.FavoriteDialog
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.setBackgroundError
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.onlyHideIf
import com.cyvafen.pesa.setMaxAmount
import com.cyvafen.pesa.tieDoneActionTo
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.validateWhenFocusLost
import com.cyvafen.pesa.validation.ErrorMessage
import com.cyvafen.pesa.validation.ErrorMessagesView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.Calendar

class BankTransferFragment : RxFragment<BankTransferView, BankTransferViewState>(), BankTransferView {
    /**
     * Base tag for every logError call here; each call narrows it with method() to the name of the
     * reporting method.
     */
    private val tag: Tag = Tag(Layer.VIEW, this)

    /**
     * Resolved from the current view on each access. It must not be read before onCreateView has
     * produced a view, or the view!! calls throw.
     */
    private val steps get() = lazy {
        mapOf(
                BankTransferStep.INPUT to view!!.findViewById<View>(R.id.payment_step),
                BankTransferStep.BANK_SELECTION to view!!.findViewById<View>(R.id.selection_step),
                BankTransferStep.CONFIRMATION to view!!.findViewById<View>(R.id.confirmation_step)
        )
    }

    /**
     * Fed by the autocomplete input when a suggestion is picked, and with FavoritableBank.NONE
     * from its focus listener. Picks from the RecyclerView list go to bankSelections instead, so
     * the presenter can tell the two sources apart.
     */
    private val bankUpdateIntentions = PublishSubject.create<FavoritableBank>()
    private val accountNumberUpdatedIntentions = PublishSubject.create<String>()
    private val amountUpdatedIntentions = PublishSubject.create<String>()
    private val descriptionUpdatedIntentions = PublishSubject.create<String>()
    private val backPresses = PublishSubject.create<Unit>()
    private val chooseBanksFromList = PublishSubject.create<Unit>()
    private val bankSelections = PublishSubject.create<FavoritableBank>()
    private val transferIntentions = PublishSubject.create<BankTransferView.IntendedTransfer>()
    /**
     * Carries the raw PIN text read when the confirm button is clicked.
     */
    private val transferConfirmations = PublishSubject.create<String>()
    private val apiErrorReactions = PublishSubject.create<ApiErrorReaction>()
    private val showOnlyFavorites = PublishSubject.create<Boolean>()
    private val cancelConfirmations = PublishSubject.create<Unit>()
    private val removeFavoriteIntentions = PublishSubject.create<FavoritableBank>()
    private val confirmRemoveFavoriteIntentions = PublishSubject.create<Boolean>()
    /**
     * Replaced wholesale on each render from selectableBanks; it stays empty while the fetch holds
     * no data, and then no name lookup can match.
     */
    private val allBanks: MutableList<FavoritableBank> = mutableListOf()
    /**
     * Assigned in setUpFilterableBankList during onViewCreated; showSelectedBank and
     * renderAvailableBanks use it, so render must not run before the view is set up.
     */
    private lateinit var banksAdapter: BanksAdapter
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    private val confirmRemoveFavoriteDialog = DismissableDialog<Dialog>()
    /**
     * Set once the account number has been prefilled and never reset here, so the prefill happens
     * at most once per fragment instance.
     */
    private var alreadyRenderedAccountNumber = false
    /**
     * Created in onResume and disposed in onPause, so each resume/pause pair has its own
     * subscription.
     */
    private var keyboardStatesSubscriptions: Disposable? = null

    /**
     * Built lazily on first use in setUpAutocompleteBankList, which needs the fragment to already
     * have a context.
     */
    private val autocompleteBankNamesAdapter by lazy {
        ArrayAdapter<String>(context, R.layout.autocomplete_text_view_item, R.id.auto_complete_item)
    }

    /**
     * The anonymous TypeReference subclass keeps the full generic type for Jackson, which would
     * otherwise not know the target type to parse the JSON into.
     */
    override val deserializeState = { json: String ->
        ParserProvider.instance.readValue<BankTransferViewState>(json, object : TypeReference<BankTransferViewState>() {})
    }

    /**
     * The interactor gets the same cached amount range and description length that onViewCreated
     * applies as input limits, so what the fields accept and what validation checks come from one
     * source.
     */
    override val createPresenter = { savedState: BankTransferViewState? ->
        fromServices {
            BankTransferPresenter(
                    AndroidSchedulers.mainThread(),
                    savedState,
                    parameters = getCachedParameters,
                    interactor = BankTransferInteractor(
                            preferences = preferences,
                            favoritesRepository = BankTransferFavoriteRepository(database),
                            validAmountRange = getCachedParameters.transferToBankAmountRange,
                            maximumDescriptionLength = getCachedParameters.getMaximumDescriptionLength,
                            api = api,
                            pinLength = resources.getInteger(R.integer.pinLength)
                    )
            )
        }
    }

    /**
     * Each method returns hide() of its subject, so subscribers can observe the events but cannot
     * push events of their own.
     */
    override fun bankUpdateIntentions(): Observable<FavoritableBank> = bankUpdateIntentions.hide()
    override fun accountNumberUpdatedIntentions(): Observable<String> = accountNumberUpdatedIntentions.hide()
    override fun bankSelectionIntentions(): Observable<FavoritableBank> = bankSelections.hide()
    override fun makeTransferIntentions(): Observable<BankTransferView.IntendedTransfer> = transferIntentions.hide()
    override fun backPressIntentions(): Observable<Unit> = backPresses.hide()
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactions.hide()
    override fun showOnlyFavoritesIntentions(): Observable<Boolean> = showOnlyFavorites.hide()
    override fun chooseBanksFromListIntentions(): Observable<Unit> = chooseBanksFromList.hide()
    override fun confirmTransferIntentions(): Observable<String> = transferConfirmations.hide()
    override fun cancelConfirmationIntentions(): Observable<Unit> = cancelConfirmations.hide()
    override fun amountUpdatedIntentions(): Observable<String> = amountUpdatedIntentions.hide()
    override fun descriptionUpdatedIntentions(): Observable<String> = descriptionUpdatedIntentions.hide()
    override fun removeFavoriteIntentions(): Observable<FavoritableBank> = removeFavoriteIntentions.hide()
    override fun confirmRemoveFavoriteIntentions(): Observable<Boolean> = confirmRemoveFavoriteIntentions.hide()

    /**
     * Returns null when no inflater is supplied; otherwise it inflates without attaching, as
     * fragments must.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater?.inflate(R.layout.banktransfer_fragment, container, false)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        val viewAnimator = view!!.findViewById<ViewFlipper>(R.id.flipper)

        // Lists the three step layouts in the order the flipper is expected to hold them; goToStep
        // finds each step's view through the steps map.
        viewAnimator.assertLayoutsInCorrectOrder(
                R.id.payment_step,
                R.id.selection_step,
                R.id.confirmation_step
        )

        // These setup calls must finish before the first render, because render reads banksAdapter
        // and the autocomplete adapter.
        adjustConfirmationLayout()
        setUpFilterableBankList()
        setUpAutocompleteBankList()
        setUpBankTabs()
        setUpButtons()

        // The Done key on the description is tied to the make_payment button, and losing focus
        // sends the text to the presenter for validation.
        view.findViewById<CaptionedSubmission>(R.id.form_description).apply {
            tieDoneActionTo(view.findViewById(R.id.make_payment))
            validateWhenFocusLost(descriptionUpdatedIntentions)
            setMaxLength(fromServices {
                getCachedParameters
                        .getMaximumDescriptionLength
            })
        }

        // Amount text goes to the presenter when focus is lost; the maximum comes from the same
        // range the interactor validates against.
        view.findViewById<CaptionedSubmission>(R.id.submitted_amount).apply {
            validateWhenFocusLost(amountUpdatedIntentions)
            setMaxAmount(fromServices {
                getCachedParameters
                        .transferToBankAmountRange
            })
        }

        view.findViewById<CaptionedSubmission>(R.id.account_number).apply {
            validateWhenFocusLost(accountNumberUpdatedIntentions)
        }
    }

    /**
     * Called on every resume, so the presenter is rebound each time with lastState; if the
     * presenter is not a BankTransferPresenter, the safe cast makes this a no-op.
     */
    override fun onResume() {
        super.onResume()

        (presenter as? BankTransferPresenter)?.bindIntentions(this, lastState)

        // Timestamp for the screen event logged below, formatted with the device's default locale
        // and time zone.
        val formattedDate = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(Calendar.getInstance().time);

        // Records this screen as the current screen with the analytics service obtained through
        // fromServices.
        fromServices {
            firebaseConfig.setCurrentScreen(context, "Transfer To Bank")
        }


        // Logs a screen event with the values stored in preferences and the timestamp from above.
        fromServices {
            GAConfig
                    .logEventTrigger(fromServices {
                        preferences.retrieveIMEI()
                    }, formattedDate, context,
                            preferences.retrieveMsisdn(),"Transfer To Bank","Transfer To Bank",
                            "Transfer to Bank")
        }



        val viewAnimator = view!!.findViewById<ViewFlipper>(R.id.flipper)

        // The callback returns the scroll container of the step now on screen. It finds the steps
        // entry whose view is the same object as the flipper's displayed child and returns that
        // view only if it is a ScrollView, otherwise null. If no step matches, null is returned.
        keyboardStatesSubscriptions = enableScrolldownOnKeyboardClosed(viewAnimator) {
            steps.value
                    .toList()
                    .find { (_, ui) ->
                        ui === viewAnimator.getChildAt(viewAnimator.displayedChild)
                    }?.let { (_, ui) ->
                        ui as? ScrollView
                    }
        }
    }

    override fun onPause() {
        super.onPause()

        // Stops the subscription started in onResume so keyboard events are not handled while
        // paused.
        keyboardStatesSubscriptions?.dispose()
    }

    /**
     * Adjusts the shared confirmation layout for bank transfers: it sets the caption and hides
     * both voucher fields.
     */
    private fun adjustConfirmationLayout() {
        view!!.findViewById<TextView>(R.id.confirm_caption).text = getString(R.string.you_will_transfer_money_to)
        view!!.findViewById<TextView>(R.id.send_as_voucher_label).hide()
        view!!.findViewById<TextView>(R.id.send_as_voucher_caption).hide()
    }

    private fun setUpButtons() {
        // Only emits an event; the presenter decides whether to move to the BANK_SELECTION step.
        view!!.findViewById<Button>(R.id.choose_bank).setOnClickListener {
            chooseBanksFromList.onNext(Unit)
        }

        view!!.findViewById<Button>(R.id.add_to_favorites).setOnClickListener {
            inMainActivity {
                Toast.makeText(this, "Not implemented", Toast.LENGTH_SHORT).show()
            }
        }

        // Reads the current widget contents at click time; validation happens downstream on the
        // unvalidated fields.
        view!!.findViewById<Button>(R.id.make_payment).setOnClickListener {
            transferIntentions.onNext(getIntendedTransfer())
        }

        view!!.findViewById<Button>(R.id.confirm_transaction).apply {


            // Logs the confirmation event before emitting the PIN, so the event is recorded even
            // if the presenter rejects the PIN.
            setOnClickListener {


                val formattedDate = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(Calendar.getInstance().time);


                fromServices {
                    GAConfig
                            .logEventTrigger(fromServices {
                                preferences.retrieveIMEI()
            }, formattedDate, this@BankTransferFragment.context,
                            preferences.retrieveMsisdn(),"Transfer to Bank PIN Confirmation","Transfer to Bank PIN Confirmation",
                            "Transfer to Bank")
                }



                transferConfirmations.onNext(view!!.findViewById<PinSubmission>(R.id.pin).getText())
            }
        }

        // Leaves the screen directly without sending any event to the presenter.
        view!!.findViewById<Button>(R.id.cancel).setOnClickListener {
            goToRoot()
        }
    }

    private fun setUpBankTabs() {
        // Tabs are told apart by their displayed text compared with localized strings; a tab whose
        // text matches neither string only logs an error.
        view!!.findViewById<TabLayout>(R.id.bank_tabs).addOnTabSelectedListener(getTabLayoutListener {
            when (it) {
                getString(R.string.all) -> showOnlyFavorites.onNext(false)
                getString(R.string.favorites) -> showOnlyFavorites.onNext(true)
                else -> logError(tag.method("setUpBankTabs")) {
                    "Unrecognized tab was selected: $it. Implementation error! Make sure headers of the tabs in " +
                            "the XML haven't gone out of sync with ${type()} (as they're identified by text)."
                }
            }
        })
    }

    private fun setUpFilterableBankList() {
        view!!.findViewById<RecyclerView>(R.id.filterable_banks_list).run {
            // List clicks are forwarded as events: a row selection goes to bankSelections and the
            // remove-favorite button goes to removeFavoriteIntentions.
            banksAdapter = BanksAdapter(context).apply {
                onItemSelected = { bankSelections.onNext(it) }
                onFavoriteRemoveClicked = { removeFavoriteIntentions.onNext(it) }
            }

            layoutManager = LinearLayoutManager(context)
            adapter = banksAdapter
        }
    }

    private fun setUpAutocompleteBankList() {
        view!!.findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input).apply {
            // Shows suggestions from the first typed character.
            threshold = 1

            setAdapter(autocompleteBankNamesAdapter)

            // The clicked suggestion is a name, so it is mapped back to a bank by exact name match
            // in allBanks. Exactly one match is emitted. Two banks sharing a name, or no match at
            // all, only log an error and emit nothing, so the selection does not change.
            onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    val localTag = this@BankTransferFragment.tag.method("setUpAutoCompleteBankList")
                    val item = parent.adapter.getItem(position)
                    val selectedItems = allBanks.filter { it.name == item }

                    if (selectedItems.size == 1) {
                        bankUpdateIntentions.onNext(selectedItems.single())
                    } else if (selectedItems.size > 1) {
                        logError(localTag) {
                            "In the autocomplete input a bank was selected, but its name was not unique: " +
                                    "'${selectedItems.first().name}'! All banks:\n${allBanks}\nPossible implementation error."
                        }
                    } else {
                        logError(localTag) {
                            "In the autocomplete input a bank at position $position was selected, but there " +
                                    "is no knowledge of such bank:\n$allBanks\nPossible implementation error."
                        }
                    }
                }
            }

            // Whenever clearInputWhenItemNotInAdapter invokes it, this lambda clears the selected
            // bank by emitting FavoritableBank.NONE.
            onFocusChangeListener = clearInputWhenItemNotInAdapter { bankUpdateIntentions.onNext(FavoritableBank.NONE) }
        }
    }

    /**
     * saveAllBanks runs first so later lookups use this state's list. goToStep may call goToRoot,
     * and the remaining render calls still run afterwards.
     */
    override fun render(viewState: BankTransferViewState) {
        super.render(viewState)

        saveAllBanks(viewState.selectableBanks)

        goToStep(viewState)
        renderApiState(viewState)
        renderAvailableBanks(viewState)
        showSelectedBank(viewState.selectedBank.content)
        renderConfirmation(viewState)
        renderRemoveFavoriteDialog(viewState.showRemoveFavorite)
    }

    /**
     * A non-null bank opens the confirm-removal dialog, whose answer goes to
     * confirmRemoveFavoriteIntentions; null dismisses it. A bank without a favorite item shows an
     * empty name.
     */
    private fun renderRemoveFavoriteDialog(showRemoveFavorite: FavoritableBank?) {
        if (showRemoveFavorite != null) {
            confirmRemoveFavoriteDialog.showDialog(
                ConfirmRemoveFavoriteDialog(
                        context = context,
                        name = showRemoveFavorite.favoriteItem?.name ?: "",
                        actionTaken = confirmRemoveFavoriteIntentions::onNext
                )
            )
        } else {
            confirmRemoveFavoriteDialog.dismiss()
        }
    }

    /**
     * Only an explicit false adds an error, so a result whose valid is null or true leaves the
     * layout unchanged.
     */
    private fun renderValidationError(failure: ValidationResult, layout: ErrorMessagesView,
                                      @StringRes fieldName: Int? = null)
    {
        if (failure.valid == false) {
            layout.addErrors(ErrorMessage(failure, fieldName))
        }
    }

    /**
     * Delegates the loading indicator and the error dialog to handleApiState; the user's choice in
     * the dialog comes back through apiErrorReactions.
     */
    private fun renderApiState(viewState: BankTransferViewState) {
        handleApiState(
                context = context,
                tag = tag.method("renderApiState"),
                apiState = viewState.currentApiState,
                loadingView = view!!.findViewById(R.id.loading),
                apiErrorReactionsObserver = apiErrorReactions,
                dialog = apiDialog
        )
    }

    /**
     * The confirm button's enabled state comes from the state alone; the recipient title is set
     * only when a bank is selected.
     */
    private fun renderConfirmation(viewState: BankTransferViewState) {
        view!!.findViewById<Button>(R.id.confirm_transaction).isEnabled = viewState.enableConfirmButton
        viewState.selectedBank.content?.run {
            view!!.findViewById<TextView>(R.id.recipient_title).text = bank.name
        }

        view!!.findViewById<ImageView>(R.id.recipient_icon)
                .loadImage(viewState.selectedBankIcon, R.drawable.user_placeholder)

        // Fields are filled only when the state carries a confirmation, so without one the
        // previous values stay.
        viewState.confirmation?.run {
            view!!.findViewById<TextView>(R.id.recipient_subtitle).text =
                    "${getString(R.string.account_number)}: $accountNumber"

            view!!.findViewById<TextView>(R.id.amount).text = displayableAmount
            view!!.findViewById<TextView>(R.id.fee).text = displayableFee
            view!!.findViewById<TextView>(R.id.total).text = displayableTotalAmount
            // The description caption is hidden when the description is blank.
            view!!.findViewById<TextView>(R.id.transaction_description_caption).onlyHideIf(description.isBlank())
            view!!.findViewById<TextView>(R.id.transaction_description).text = description
            // A null PIN clears the PIN field.
            view!!.findViewById<PinSubmission>(R.id.pin).setText(pin ?: "")
        }

        renderValidationErrors(viewState)
    }

    /**
     * Both error views are cleared first because every call below only adds messages; without
     * clearing, errors from earlier renders would pile up.
     */
    private fun renderValidationErrors(state: BankTransferViewState) {
        view!!.findViewById<ErrorMessagesView>(R.id.bank_transfer_error_messages).clearErrors()
        view!!.findViewById<ErrorMessagesView>(R.id.confirm_error_messages).clearErrors()

        // Prefill the account number from the state only once, and only while the input is still empty
        if (view!!.findViewById<CaptionedSubmission>(R.id.account_number).text.isBlank() &&
                !state.accountNumber.content.isBlank() &&
                !alreadyRenderedAccountNumber) {
            view!!.findViewById<CaptionedSubmission>(R.id.account_number).setText(state.accountNumber.content)
            alreadyRenderedAccountNumber = true
        }

        // An explicit false on the bank's validation shows a "please select a bank" message in the
        // form's error view.
        if (state.selectedBank.validationResult.valid == false) {
            view!!.findViewById<ErrorMessagesView>(R.id.bank_transfer_error_messages)
                    .addStringMessage(getString(R.string.please_select_a_bank))
        }

        view!!.findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input)
                .setBackgroundError(state.selectedBank.validationResult)

        // The form fields render their own state and add their errors to the shared form error
        // view, each labeled with its field name.
        view!!.findViewById<CaptionedSubmission>(R.id.submitted_amount).render(
                state.amount,
                view!!.findViewById(R.id.bank_transfer_error_messages),
                R.string.amount,
                false
        )

        view!!.findViewById<CaptionedSubmission>(R.id.form_description).render(
                state.description,
                view!!.findViewById(R.id.bank_transfer_error_messages),
                R.string.description,
                false
        )

        view!!.findViewById<CaptionedSubmission>(R.id.account_number).render(
                state.accountNumber,
                view!!.findViewById(R.id.bank_transfer_error_messages),
                R.string.account_number,
                false
        )

        // The PIN error is checked only while a confirmation exists, and it goes to the
        // confirmation step's error view.
        state.confirmation?.pinValidationResult?.run {
            renderValidationError(this, view!!.findViewById(R.id.confirm_error_messages),
                    R.string.pin_in_validation_phrase)
        }
    }

    /**
     * An absent bank or bank name shows an empty input. The cursor is moved to the end, and the
     * dropdown is dismissed because setText on an AutoCompleteTextView can trigger filtering and
     * open suggestions.
     */
    private fun showSelectedBank(selectedBank: FavoritableBank?) {
        val name = selectedBank?.bank?.name ?: ""

        view!!.findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input).run {
            setText(name)
            setSelection(name.length)

            dismissDropDown()
        }

        // The list highlight follows the same selection as the text input.
        if (selectedBank == null) {
            banksAdapter.unselectBank()
        } else {
            banksAdapter.setSelectedBank(selectedBank)
        }
    }

    /**
     * The list shows the filtered banks, while the suggestions come from all selectable banks.
     * Null data gives an empty suggestion list, and banks without a name are left out.
     */
    private fun renderAvailableBanks(viewState: BankTransferViewState) {
        banksAdapter.updateItems(viewState.filteredBanks)

        autocompleteBankNamesAdapter.run {
            val names = viewState.selectableBanks.data
                    ?.filter(::hasName)
                    .orEmpty()
                    .map(FavoritableBank::name)
            clear()
            // Uses addAll where available and falls back to adding the names one by one.
            if (Build.VERSION.SDK_INT >= 11) {
                addAll(names)
            } else {
                names.forEach(::add)
            }
        }
    }

    /**
     * Returns false and logs an error for a null or blank bank name; any other name returns true.
     */
    private fun hasName(bank: FavoritableBank): Boolean {
        var isEmpty = false;
        if (bank.bank.name.isNullOrBlank()) {
            logError(tag.method("hasName")) {
                "Encountered a bank with no name: skipping it from the list!\n$bank\n" +
                        "Incorrect API response or implementation error."

            }
            isEmpty = true
        }
        return !isEmpty
    }

    /**
     * Copies the list so allBanks is kept up to date even when the fetched data is null, in which
     * case it becomes empty.
     */
    private fun saveAllBanks(banks: Fetchable<List<FavoritableBank>>) {
        allBanks.clear()
        allBanks.addAll(banks.data.orEmpty())
    }

    /**
     * BACK_OUT_OF_SCREEN leaves the screen. SUCCEEDED shows a summary dialog and then leaves: a
     * plain confirmation if the selected bank is already a favorite, otherwise a dialog offering
     * to save it, backed by the repository. Any other step flips the flipper to that step.
     */
    private fun goToStep(viewState: BankTransferViewState) {
        if (viewState.step == BankTransferStep.BACK_OUT_OF_SCREEN) {
            goToRoot()
            return
        } else if (viewState.step == BankTransferStep.SUCCEEDED) {
            inMainActivity {
                val selectedBank = viewState.selectedBank.run { content }
                val dialog = if(selectedBank != null && selectedBank.isFavorite)
                    TransactionConfirmDialog(context,viewState.asTransferSummary,viewState.successfulTransactionDescription)
                else FavoriteDialog(
                            context,
                            favorite = viewState.asFavorite,
                            summary = viewState.asTransferSummary,
                            partialSuccessMessage = viewState.successfulTransactionDescription,
                            repository = BankTransferFavoriteRepository(fromServices { database })
                )
                showDialog(dialog)
            }
            goToRoot()
            return
        }

        // The toolbar shows "choose" only on the bank-selection step, and the transfer title on
        // every other step.
        val title = if (viewState.step == BankTransferStep.BANK_SELECTION) R.string.choose else R.string.transfer_to_bank

        view!!.findViewById<ViewFlipper>(R.id.flipper).goTo(steps.value[viewState.step])
        inMainActivity {
            setUpToolbar(ToolbarSetup(false, title, null, true), Navigator.MONEY_TAB)
        }
    }

    /**
     * The bank is resolved by exact name match against allBanks; the first match wins, and no
     * match gives FavoritableBank.NONE. For example, typing "Alpha" when the list holds only
     * "Alpha Bank" yields NONE.
     */
    private fun getIntendedTransfer() = BankTransferView.IntendedTransfer(
            submittedAmount = UnvalidatedField(view!!.findViewById<CaptionedSubmission>(R.id.submitted_amount).text),
            accountNumber = UnvalidatedField(view!!.findViewById<CaptionedSubmission>(R.id.account_number).text),
            description = UnvalidatedField(view!!.findViewById<CaptionedSubmission>(R.id.form_description).text),
            selectedBank = view!!.findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input)
                    .text.toString()
                    .let { userInput ->
                        UnvalidatedField(allBanks.firstOrNull { it.name == userInput } ?: FavoritableBank.NONE)
                    }
    )

    /**
     * Always returns true after emitting the event; the presenter decides the resulting step, such
     * as BACK_OUT_OF_SCREEN.
     */
    override fun onBackPressed(): Boolean {
        super.onBackPressed()

        backPresses.onNext(Unit)

        return true
    }
}
