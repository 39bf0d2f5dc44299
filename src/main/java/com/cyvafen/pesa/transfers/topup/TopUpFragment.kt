/*
 * Runs the phone top-up screen on top of MoneyTransferFragment and hands user actions to a
 * TopUpPresenter as RxJava streams. Clicks, contact picks and toolbar searches are pushed into
 * PublishSubjects, which the presenter reads through the *Intentions() methods. The presenter
 * answers with render and renderForm calls carrying a MoneyTransferViewState, drawn here according
 * to its currentStep. Form values are read back from the views through submittedForm and
 * submittedFormTopUp, taking the number from the header label filled during FILL_FORM rendering.
 * The scratch card path skips the presenter: it calls an interactor on the io scheduler and shows
 * the outcome in dialogs on the main thread.
 */
package com.cyvafen.pesa.transfers.topup

import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.annotation.StringRes
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.BuildConfig
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.show
import com.cyvafen.pesa.tieDoneActionTo
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiSpecificError
import com.cyvafen.pesa.domain.api.errors.Error
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.responses.ScratchcardResponse
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.topup.TopUpInteractor
import com.cyvafen.pesa.domain.transfers.topup.TopUpPresenter
import com.cyvafen.pesa.domain.transfers.topup.TopUpSubmittedForm
import com.cyvafen.pesa.domain.transfers.topup.TopUpSubmittedFormTopUp
import com.cyvafen.pesa.domain.transfers.topup.TopUpView
import com.cyvafen.pesa.domain.transfers.topup.TopUpViewState
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.tigoapp.scratchcard.ScratchCardConfirmDialog
import com.cyvafen.pesa.tigoapp.scratchcard.ScratchCardDialog
import com.cyvafen.pesa.tigoapp.scratchcard.ScratchCardInteractorClass
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.MoneyTransferFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.money_transfer_fragment.*
import kotlinx.android.synthetic.main.top_up_form.*
import kotlinx.android.synthetic.main.top_up_recipient_select_step.*

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The base class receives the outer layout and the top-up form layout; the views reached through
 * synthetic accessors below come from these and from the recipient step added in onViewCreated.
 */
class TopUpFragment : MoneyTransferFragment(
        layoutId = com.cyvafen.pesa.R.layout.money_transfer_fragment,
        formLayoutId = com.cyvafen.pesa.R.layout.top_up_form
), TopUpView {

    /**
     * Labels debug and error logs with the view layer and the calling method name.
     */
    private val tag = Tag(Layer.VIEW, this)

    /**
     * Each subject turns a UI callback into a stream; a PublishSubject only delivers to current
     * subscribers, so events emitted before the presenter subscribes are not replayed.
     */
    private val showPickerIntentions = PublishSubject.create<Boolean>()
    internal val topUpToMyPhoneIntentions = PublishSubject.create<Unit>()
    private val contactSelectedIntentions = PublishSubject.create<Recipient>()
    internal val searchIntentions = PublishSubject.create<SearchQueryPhrase>()
    internal val recipientSubmittedIntentions = PublishSubject.create<String>()

    /**
     * Serves both as the header fallback for a contact without a name and as the confirmation
     * view's placeholder, so both places show the same text.
     */
    @StringRes
    private val recipientNamePlaceholderId = com.cyvafen.pesa.R.string.other_network_recipient

    /**
     * Built on first access from topUpAmounts with each value truncated to Int; later changes to
     * the cached parameters do not reach it, and context must be available at that first access.
     */
    private val autocompleteAmountAdapter: ArrayAdapter<Int> by lazy  {
        ArrayAdapter(
                context,
                com.cyvafen.pesa.R.layout.autocomplete_text_view_item,
                com.cyvafen.pesa.R.id.auto_complete_item,
                topUpAmounts.map { it.toInt() })
    }

    /**
     * Re-read from the cached parameters on every access, falling back to an empty list when the
     * block yields null.
     */
    private val topUpAmounts
        get() = fromServices {
            getCachedParameters.topUpAmountValues
        } ?: emptyList()

    /**
     * Parses saved JSON with the shared parser and a TypeReference of the base state type; the
     * cast only narrows the declared return type.
     */
    override val deserializeState: (stateJson: String) -> MoneyTransferViewState = {
        @Suppress("UNCHECKED_CAST")
        ParserProvider.getInstance().readValue(it, object : TypeReference<MoneyTransferViewState>() {}) as MoneyTransferViewState
    }

    /**
     * The presenter observes on the main thread and searches contacts after the liveSearchDelayMs
     * resource value.
     */
    override val createPresenter: (state: MoneyTransferViewState?) -> RxPresenter<MoneyTransferView, MoneyTransferViewState> = {
        TopUpPresenter(
                scheduler = AndroidSchedulers.mainThread(),
                interactor = TopUpInteractor(ContactsDependencies(
                        contentResolver = fromMainActivity { contentResolver },
                        resources = resources,
                        apiService = fromServices { api },
                        preferences = fromServices { preferences },
                        parameters = fromServices { getCachedParameters })
                ),
                liveSearchDelayMs = resources.getInteger(com.cyvafen.pesa.R.integer.liveSearchDelayMs)
        )
    }

    /**
     * The base class draws the shared form parts first; for any state that is not a TopUpViewState
     * only an error is logged and nothing top-up specific is drawn.
     */
    override fun renderForm(viewState: MoneyTransferViewState) {
        super.renderForm(viewState)
        when (viewState) {
            is TopUpViewState -> renderForm(viewState)
            else -> logWrongTypeError(viewState)
        }
    }

    private fun renderForm(viewState: TopUpViewState) {
        with(viewState) {
            // An empty selected contact leaves the input as it was, and this input is hidden in
            // onViewCreated anyway.
            if (!selectedContact.isEmpty()) {
                receiver_number_input.renderContact(selectedContact)
            }
        }
    }

    private fun logWrongTypeError(viewState: MoneyTransferViewState) {
        logError(tag.method("logWrongTypeError")) {
            "Implementation error: viewState should be of ${TopUpViewState::class.java.simpleName} type, " +
                    "was: ${type(viewState)}"
        }
    }

    /**
     * The explicit super<MoneyTransferFragment> selects the base class render; the contact list is
     * visible only while the step is CONTACT_PICKER.
     */
    override fun render(viewState: MoneyTransferViewState) {
        super<MoneyTransferFragment>.render(viewState)
        val showContactPicker = viewState.currentStep == Step.CONTACT_PICKER
        contactList.onlyShowIf(showContactPicker)

        when (viewState) {
            is TopUpViewState -> renderTopUpViewState(viewState)
            else -> logWrongTypeError(viewState)
        }

        // A ContactPickerViewState with a non-null filteredContacts wins, so after a search only
        // the matching subset is drawn; otherwise the full contactList is shown.
        if (showContactPicker) {
            contactList.render(
                    (viewState as? ContactPickerViewState)?.filteredContacts
                            ?: viewState.contactList
            )
        }
        // The toolbar is rebuilt only when the state asks for it: in the picker step it gets a
        // contacts title and a search box whose queries feed searchIntentions, otherwise the
        // default top-up toolbar.
        if (viewState.refreshToolbar) {
            if (showContactPicker) {
                inMainActivity {
                    setUpToolbar(
                            toolbarSetup = ToolbarSetup(
                                    titleId = com.cyvafen.pesa.R.string.contacts,
                                    showBackArrow = true,
                                    showSearch = true,
                                    onQuery = { searchIntentions.onNext(it) }
                            ),
                            tab = Navigator.MONEY_TAB
                    )
                }
            } else {
                setUpToolbar()
            }
        }
    }

    private fun renderTopUpViewState(viewState: TopUpViewState) {
        // Clearing on every render removes a stale invalid-number message once
        // showRecipientNotFoundError turns false.
        recipient_submission_errors.clearErrors()

        when (viewState.currentStep) {
            Step.FILL_FORM -> {
                // The header shows the contact's name, or the placeholder when the name is empty,
                // plus number and photo; submittedForm later reads the number and name back from
                // these labels.
                with(viewState.recipient.selectedContact) {
                    header_company_name.text = fullName.takeIf { it.isNotEmpty() } ?:
                            getString(recipientNamePlaceholderId)
                    header_company_number.text = number
                    company_icon.loadImage(
                            url = this.photo,
                            placeholder = R.drawable.user_placeholder
                    )
                }
            }
            Step.SELECT_RECIPIENT -> {
                // show the recipient select step
                flipper.goTo(2)
                val contactInput = phone_input
                // The contactsSet guard loads the contact list into the input only once rather
                // than on every render.
                if (!contactInput.contactsSet) {
                    contactInput.setContacts(viewState.contactList)
                }
                // With no selected contact, the typed phone number and its errors are drawn;
                // otherwise the chosen contact replaces them.
                if (viewState.selectedContact.isEmpty()) {
                    phone_input.render(viewState.recipient.phoneNumber, recipient_submission_errors,
                            R.string.phone_number, false)
                } else {
                    phone_input.renderContact(viewState.selectedContact)
                }
            }
            // The other steps are drawn by MoneyTransferFragment.
            else -> Unit
        }

        // The message is added after clearErrors above, and the input border switches to the error
        // drawable; nothing in this method sets the background back.
        if (viewState.showRecipientNotFoundError) {
            recipient_submission_errors.addStringMessage(
                    resources.getString(R.string.phone_number_you_entered_is_invalid)
            )
            phone_input.findViewById<AutoCompleteTextView>(R.id.input)
                    .setBackgroundResource(R.drawable.border_error)
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The recipient select layout is appended to the flipper as a further page, which
        // renderTopUpViewState shows in the SELECT_RECIPIENT step.
        flipper.addView(View.inflate(context, R.layout.top_up_recipient_select_step, null))
        company_icon.setImageResource(R.drawable.user_placeholder)

        // Each click first logs an event with the current timestamp and the stored device and
        // number values, then emits the intention.
        top_up_to_my_phone.setOnClickListener {
            val currentDateTime = Calendar.getInstance().time
            val  dateFormatCurrent = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(currentDateTime)
            fromServices {
                getGAConfig().logEventTrigger(fromServices { preferences.retrieveIMEI() }, dateFormatCurrent, context,
                        preferences.retrieveMsisdn(), "Top Up My Phone", "Top Up My Phone", "Top Up")
            }

            topUpToMyPhoneIntentions.onNext(Unit)
        }
        // The choose button only signals a wish to open the picker; the presenter decides the step
        // change through a later render.
        phone_input.chooseClicked = {
            logDebug(tag.method("onViewCreated")) { "Show contact picker selected" }
            showPickerIntentions.onNext(true)
        }
        // The list picker and the input's own suggestions both go through handleContactSelected,
        // so the keyboard is hidden in both cases.
        contactList.onContactPicked = {
            handleContactSelected(it)
        }
        phone_input.contactSelected = {
            handleContactSelected(it)
        }
        submit_recipient.setOnClickListener {
            val currentDateTime = Calendar.getInstance().time
            val  dateFormatCurrent = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(currentDateTime)
            fromServices {
                getGAConfig().logEventTrigger(fromServices { preferences.retrieveIMEI() }, dateFormatCurrent, context,
                        preferences.retrieveMsisdn(), "Top Up Another Phone", "Top Up Another Phone", "Top Up")
            }

            // The phone input's text is sent exactly as typed.
            recipientSubmittedIntentions.onNext(phone_input.text)
        }

        // The header and phone_input show the recipient on this screen, so this input stays
        // hidden.
        receiver_number_input.hide()

        with(transactionConfirmView) {
            setScreenDescription(R.string.you_will_top_up_to)
            setRecipientPlaceholder(recipientPlaceholderId = recipientNamePlaceholderId)
        }

        val phonenumber = input

        phonenumber.hint = getString(R.string.enter_phone_number_contact)

        with(description_input) {
            tieDoneActionTo(next)
            // The length limit comes from the cached parameters.
            setMaxLength(fromServices { getCachedParameters.getMaximumDescriptionLength })
        }
        title.text = getString(R.string.sell_airtime_to)

        amount_autocomplete_input.hint = getString(R.string.enter_amount_to_top_up)

        caption.text = getString(R.string.to)

        fromServices { getFirebaseConfig().setCurrentScreen(getContext(), "TopUp") }

        val currentDateTime = Calendar.getInstance().time
        val  dateFormatCurrent = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(currentDateTime)
        fromServices {
            getGAConfig().logEventTrigger(fromServices { preferences.retrieveIMEI() }, dateFormatCurrent, context,
                    preferences.retrieveMsisdn(), "Top Up", "Top Up", "Top Up")
        }

        // By default the scratch card controls and the description input are hidden; submittedForm
        // still reads description_input's text.
        btn_scratch_card.hide()
        separator_right1.hide()
        separator_left1.hide()
        or_label1.hide()
        lnr_tag.show()
        description_input.hide()
        //region ScratchCard

        //check for the flavour
        if (BuildConfig.FLAVOR.equals("TigoApp")) {
            btn_scratch_card.setOnClickListener {
                context.inMainActivity {
                    showDialog(ScratchCardDialog(context) {
                        dismissDialog()
                        handleScratchCardPurchase(it)
                    })
                }
            }
            description_input.hide()
            btn_scratch_card.show()
            separator_right1.show()
            separator_left1.show()
            or_label1.show()
            txt_tigopesa_header.show()
        }

        //endregion

        //region top up amount set onClickListener
        var amount = 0
        btn_500.setOnClickListener {
            amount = amount_autocomplete_input.text.toString().toIntOrNull() ?: 0
            amount += 500
            amount_autocomplete_input.setText(amount.toString())
        }
        btn_1000.setOnClickListener {
            amount = amount_autocomplete_input.text.toString().toIntOrNull() ?: 0
            amount += 1000
            amount_autocomplete_input.setText(amount.toString())
        }
        btn_5000.setOnClickListener {
            amount = amount_autocomplete_input.text.toString().toIntOrNull() ?: 0
            amount += 5000
            amount_autocomplete_input.setText(amount.toString())
        }
        btn_10000.setOnClickListener {
            amount = amount_autocomplete_input.text.toString().toIntOrNull() ?: 0
            amount += 10000
            amount_autocomplete_input.setText(amount.toString())
        }
        //endregion
    }

    private fun handleContactSelected(contact: Recipient) {
        // Hides the keyboard before emitting so the next step is not drawn under it.
        logDebug(tag.method("onViewCreated")) { "Selected contact $contact" }

        inMainActivity { hideKeyboard() }
        contactSelectedIntentions.onNext(contact)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun setUpToolbar() {
        inMainActivity {
            setUpToolbar(ToolbarSetup(
                    titleId = R.string.sell_airtime,
                    showBackArrow = true
            ), Navigator.MONEY_TAB)
        }
    }

    /**
     * topUpToMyPhone is always false here. The number comes from the header label rather than
     * phone_input, and an unparsable amount becomes 0.0.
     */
    override val submittedForm get() = TopUpSubmittedForm(
            topUpToMyPhone = false,
            receiverNumber = header_company_number.text.toString(),
            amount = amount_autocomplete_input.text.toString().toDoubleOrNull() ?: 0.0,
            description = description_input.text

    )

    /**
     * This does the same as submittedForm, plus the displayed recipient name.
     */
    override val submittedFormTopUp get() =    TopUpSubmittedFormTopUp(
            topUpToMyPhone = false,
            receiverNumber = header_company_number.text.toString(),
            amount = amount_autocomplete_input.text.toString().toDoubleOrNull() ?: 0.0,
            description = description_input.text,
            name = header_company_name.text.toString()
    )

    /**
     * hide() exposes each subject as a plain Observable, so subscribers cannot push events into
     * it.
     */
    override fun topUpToMyPhoneIntentions(): Observable<Unit> = topUpToMyPhoneIntentions.hide()!!

    override fun showPickerIntentions(): Observable<Boolean> = showPickerIntentions.hide()!!

    override fun contactSelectedIntentions(): Observable<Recipient> = contactSelectedIntentions.hide()!!

    override fun searchContactsIntentions(): Observable<SearchQueryPhrase> = searchIntentions.hide()!!

    override fun topUpRecipientSubmittedIntentions(): Observable<String> = recipientSubmittedIntentions.hide()!!

    //region ScratchCard
    internal fun handleScratchCardPurchase(cardNumber: String? = null) {
        // The spinner stays visible until handleResults runs.
        with(loading) {
            show()
        }

        // A new interactor is built for each purchase; the target number is the header label, and
        // cardNumber may be null.
        val scratchcardIntentations = fromServices { ScratchCardInteractorClass(api, preferences) }
        scratchcardIntentations.purchaseByScratchCard(cardNo = cardNumber, contactNumber = header_company_number.text.toString())
                .doOnNext { }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResults, this::handleError)
    }

    /**
     * A null response only hides the spinner; when neither the error pair nor the success pair
     * below is complete, nothing further is shown.
     */
    private fun handleResults(mResponse: ScratchcardResponse?) {
        with(loading) {
            hide()
        }
        mResponse?.apply {
            inMainActivity {
                // Both errorCode and errorData must be non-empty for the error dialog, which wraps
                // errorData as a BACKEND_MAINTENANCE error for a transaction request.
                if (!errorCode.isNullOrEmpty() && !errorData.isNullOrEmpty()) {
                    ApiErrorReactionDialog(context, ErrorState(ApiSpecificError(Error.BACKEND_MAINTENANCE, mResponse.errorData.toString()), RequestType.TRANSACTION), R.string.dear_customer)
                            .show()
                } else if (!description.isNullOrEmpty() && !transactionId.isNullOrEmpty()) {
                    showDialog(ScratchCardConfirmDialog(context, mResponse.description))
                    goToRoot()
                }
            }
        }
    }

    private fun handleError(t: Throwable) {
        // Failures from the purchase stream are only printed.
        t.printStackTrace()
    }

    /**
     * Back always navigates to the screen named by the agent-shop string resource and returns true
     * to report the press as handled.
     */
    override fun onBackPressed(): Boolean {

        //Return back to the agent shop
        fromMainActivity {
            navigator.goTo(getString(com.cyvafen.pesa.R.string.api_name_tigo_agent_shop), null, false)
        }
        return  true
    }
//endregion
}
