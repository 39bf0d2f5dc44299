/*
 * Drives a top-up screen built on the shared money-transfer fragment. On view creation it adds a
 * recipient-selection step to the flipper, fills the phone input with a number from services, and
 * starts an entity lookup whose result fills the header name and number. UI callbacks push values
 * into PublishSubjects, which the presenter built by createPresenter reads through the intention
 * methods. Render calls branch on whether the state is an HBBTopUpViewState and on the current
 * step, and a state of any other type is only logged. The scratch-card purchase and the entity
 * lookup both hide the loading indicator on success and on error.
 */
package com.cyvafen.pesa.transfers.topup

import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.annotation.StringRes
import android.view.View
import android.widget.ArrayAdapter

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiSpecificError
import com.cyvafen.pesa.domain.api.errors.Error
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.Entity
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.api.responses.ScratchcardResponse
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.SubmittedFormTopUp
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.topup.HBBTopUpPresenter
import com.cyvafen.pesa.domain.transfers.topup.HBBTopUpViewState
import com.cyvafen.pesa.domain.transfers.topup.TopUpInteractor
import com.cyvafen.pesa.domain.transfers.topup.TopUpSubmittedForm
import com.cyvafen.pesa.domain.transfers.topup.TopUpView
import com.cyvafen.pesa.domain.transfers.topup.TopUpViewState
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.show
import com.cyvafen.pesa.main.SetDeviceInfo.HBBInfoInterator
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.tigoapp.scratchcard.ScratchCardConfirmDialog
import com.cyvafen.pesa.tigoapp.scratchcard.ScratchCardDialog
import com.cyvafen.pesa.tigoapp.scratchcard.ScratchCardInteractorClass
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import unnamed.sanitizePhoneNumber

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.Calendar

import kotlinx.android.synthetic.main.hbb_top_up_form.view.*
import kotlinx.android.synthetic.main.money_transfer_fragment.view.*
import kotlinx.android.synthetic.main.top_up_recipient_select_step.view.*

class HBBTopUpFragment : MoneyTransferFragment(R.layout.money_transfer_fragment, R.layout.hbb_top_up_form), TopUpView {

    // Logging tag at the view layer, tied to this instance; each log call narrows it with a method
    // name.
    private val tag = Tag(Layer.VIEW, this)

    // String resource that onViewCreated passes to the confirmation view as the recipient
    // placeholder.
    @StringRes
    private val recipientNamePlaceholderId: Int = R.string.other_network_recipient

    // Each subject turns a UI callback into a stream, and the matching intention method exposes it
    // to the presenter; a PublishSubject keeps no history, so values emitted before anyone
    // subscribes are lost.
    private val showPickerIntentions = PublishSubject.create<Boolean>()
    private val topUpToMyPhoneIntentions = PublishSubject.create<Unit>()
    private val contactSelectedIntentions = PublishSubject.create<Recipient>()
    // Public, and fed by the toolbar's onQuery callback that render installs in the contact picker
    // step.
    val searchIntentions = PublishSubject.create<SearchQueryPhrase>()
    private val recipientSubmittedIntentions = PublishSubject.create<String>()
    // Holds the entity lookup subscription so that onDestroyView can dispose it.
    private var entitiesLookup: Disposable? = null

    override val submittedFormTopUp: SubmittedFormTopUp
        get() = TODO("not implemented")

    // Restores a saved view state from JSON with the shared parser; the anonymous TypeReference
    // keeps the target type available at runtime.
    override val deserializeState: (json: String) -> MoneyTransferViewState
        get() = {
            ParserProvider.getInstance().readValue(it, object : TypeReference<MoneyTransferViewState>() {})
        }

    // Bundles contact access, resources, API, preferences and cached parameters into the
    // interactor's dependencies, and reads the live search delay in milliseconds from an integer
    // resource.
    override val createPresenter: (savedState: MoneyTransferViewState?) -> RxPresenter<MoneyTransferView, MoneyTransferViewState>
        get() = { savedState: MoneyTransferViewState? ->

            val mainScheduler = AndroidSchedulers.mainThread()
            val resources = resources
            val dependencies = ContactsDependencies(fromMainActivity { contentResolver },
                    resources, fromServices { api }, fromServices { preferences }, fromServices { getCachedParameters }
            )
            val interactor = TopUpInteractor(dependencies)
            val searchDelayMillis = resources.getInteger(R.integer.liveSearchDelayMs)
            HBBTopUpPresenter(mainScheduler, interactor,
                    liveSearchDelayMs = searchDelayMillis)
        }


    // Created on first access because it needs the context; each cached Double amount is truncated
    // to Int, so 1500.75 is listed as 1500.
    private val autocompleteAmountAdapter by lazy {
        ArrayAdapter<Int>(context, R.layout.autocomplete_text_view_item, R.id.auto_complete_item,
                topUpAmounts.map {
                    it.toInt()
                })
    }

    // Read from services on each access; a null cached value becomes an empty list, which gives an
    // adapter with no suggestions.
    private val topUpAmounts: List<Double>
        get() = fromServices { getCachedParameters.topUpAmountValues }
                ?: listOf()


    // The base class renders the shared form first, then the top-up parts are added; a state of
    // any other type is only logged.
    override fun renderForm(viewState: MoneyTransferViewState) {
        super.renderForm(viewState)
        if (viewState is HBBTopUpViewState) {
            renderForm(viewState)
        } else {
            logWrongTypeError(viewState)
        }
    }


    // Shows the chosen contact in the receiver field only when one is set; an empty contact leaves
    // the field as it was.
    private fun renderForm(viewState: HBBTopUpViewState) {
        if (!viewState.selectedContact.isEmpty()) {
            requireView().hbb_receiver_number_input.renderContact(viewState.selectedContact)
        }

    }

    // Logs through the tag instead of throwing, so rendering goes on with whatever the base class
    // drew.
    private fun logWrongTypeError(viewState: MoneyTransferViewState) {
        tag.method(::logWrongTypeError.name)
                .logError { "Implementation error: viewState should be of ${TopUpViewState::class.java.simpleName} type, was: ${type(viewState)}" }
    }

    // Order here is base render, contact list visibility, top-up state, list contents, then
    // toolbar. The list shows filteredContacts when the state is a ContactPickerViewState, and the
    // full contactList otherwise.
    override fun render(viewState: MoneyTransferViewState) {
        super.render(viewState)
        val isInContactPicker = viewState.currentStep == Step.CONTACT_PICKER
        requireView().contactList.onlyShowIf(isInContactPicker)
        if (viewState is HBBTopUpViewState) {
            renderTopUpViewState(viewState)
        } else {
            logWrongTypeError(viewState)
        }
        if (isInContactPicker) {
            requireView().contactList.render((viewState as? ContactPickerViewState)?.filteredContacts
                    ?: viewState.contactList)
        }
        // The toolbar is rebuilt only when the state asks for it. In the picker step it gets
        // search and a back arrow, and each query goes to searchIntentions; in any other step the
        // plain top-up toolbar is set.
        if (viewState.refreshToolbar) {
            if (isInContactPicker) {
                inMainActivity {
                    setUpToolbar(ToolbarSetup(
                            showSearch = true,
                            titleId = R.string.contacts,
                            showBackArrow = true,
                            onQuery = { searchQuery ->
                                searchIntentions.onNext(searchQuery)
                            }
                    ), Navigator.MONEY_TAB)
                }
            } else {
                setUpToolbar()
            }
        }
    }

    // Errors are cleared first so that each render shows only the current state's messages; the
    // recipient-not-found message is added after the step handling.
    private fun renderTopUpViewState(viewState: HBBTopUpViewState) {
        requireView().recipient_submission_errors.clearErrors()
        when (viewState.currentStep) {
            Step.FILL_FORM -> {
                viewState.recipient.selectedContact

            }
            Step.SELECT_RECIPIENT -> {
                requireView().flipper.goTo(2)
                // The flag check means setContacts runs only while the input has no contacts set,
                // so later renders do not call it again.
                if (!requireView().phone_input.contactsSet) {
                    requireView().phone_input.setContacts(viewState.contactList)
                }
                // With no selected contact, the raw phone number is rendered and its errors go to
                // recipient_submission_errors; otherwise the contact is shown instead.
                if (viewState.selectedContact.isEmpty()) {
                    requireView().phone_input.render(viewState.recipient.phoneNumber, requireView().recipient_submission_errors, R.string.phone_number, false)
                } else {
                    requireView().phone_input.renderContact(viewState.selectedContact)
                }
            }
            else -> {
            }
        }

        // Adds the invalid-number message and switches the phone input to the error border.
        if (viewState.showRecipientNotFoundError) {
            requireView().recipient_submission_errors.addStringMessage(resources.getString(R.string.phone_number_you_entered_is_invalid))
            requireView().phone_input.input.setBackgroundResource(R.drawable.border_error)
        }

    }

    // Runs after the base view exists. It adds the recipient step, fills in the header and
    // prefills the phone input, starts the entity lookup, and connects the UI callbacks to the
    // subjects.
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val step2 = View.inflate(context, R.layout.top_up_recipient_select_step, null)
        requireView().flipper.addView(step2)
        requireView().company_icon.setImageResource(R.drawable.user_placeholder)
        requireView().phone_input.setText(fromServices { getHBBMSISDN })


        // Its result fills the header number, which submittedForm and handleScratchCardPurchase
        // read later.
        handlegetEntites()

        requireView().top_up_to_my_phone.setOnClickListener { topUpToMyPhoneIntentions.onNext(Unit) }
        // The chooser button only emits true into showPickerIntentions; this fragment does not
        // change the step itself.
        requireView().phone_input.chooseClicked = {
            logDebug(tag.method("onViewCreated")) { "Show contact picker selected" }
            showPickerIntentions.onNext(true)
        }
        // Picks from the list and from the phone input both go through handleContactSelected, so
        // the keyboard is hidden the same way in each case.
        requireView().contactList.onContactPicked = { handleContactSelected(it) }
        requireView().phone_input.contactSelected = { handleContactSelected(it) }



        // The receiver input starts hidden, although renderForm still fills it when a contact is
        // selected.
        requireView().hbb_receiver_number_input.hide()
        transactionConfirmView.apply {
            setScreenDescription(R.string.you_will_top_up_to_hbb)
            setRecipientPlaceholder(recipientNamePlaceholderId)
        }


        requireView().input.hint = getString(R.string.enter_phone_number_contact)
        requireView().title.text = getString(R.string.you_will_top_up_to_hbb)
        requireView().hbb_amount_autocomplete_input.hint = getString(R.string.enter_amount_to_top_up)
        requireView().caption.text = getString(R.string.to).toString()


        fromServices { firebaseConfig.setCurrentScreen(context, "TopUp") }


        val calendar = Calendar.getInstance()

        val calendartime = calendar.getTime()
        val date_N_Time = java.text.SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(calendartime)

        // Opens the scratch-card dialog in the main activity; on submit the dialog is dismissed
        // first, and then the purchase starts with the entered number.
        requireView().scratch_card_btn.setOnClickListener {
            context.inMainActivity {
                showDialog(ScratchCardDialog(context) { scratchCardNumber ->
                    dismissDialog()
                    handleScratchCardPurchase(scratchCardNumber)
                })
            }
        }



        // Each quick-amount button adds its value to the current amount. Text that does not parse
        // as Int counts as 0, so an empty field becomes 500, and 1000 becomes 1500. The sum is an
        // Int, so input close to Int.MAX_VALUE wraps to a negative number.
        requireView().hbb_btn_500.setOnClickListener {

            val input: String = requireView().hbb_amount_autocomplete_input.text.toString()
            var amount = input.toIntOrNull() ?: 0
            amount = amount + 500

            requireView().hbb_amount_autocomplete_input.setText("" + amount)

        }
        // Same rule as the 500 button, with 1000: a field holding "abc" counts as 0 and becomes
        // 1000.
        requireView().hbb_btn_1000.setOnClickListener {

            val input: String = requireView().hbb_amount_autocomplete_input.text.toString()
            var amount = input.toIntOrNull() ?: 0
            amount = amount + 1000

            requireView().hbb_amount_autocomplete_input.setText("" + amount)

        }
        // Same rule with 5000: a field holding 500 becomes 5500.
        requireView().hbb_btn_5000.setOnClickListener {
            val input: String = requireView().hbb_amount_autocomplete_input.text.toString()
            var amount = input.toIntOrNull() ?: 0
            amount = amount + 5000

            requireView().hbb_amount_autocomplete_input.setText("" + amount)

        }
        // Same rule with 10000: an empty field becomes 10000.
        requireView().hbb_btn_10000.setOnClickListener {
            val input: String = requireView().hbb_amount_autocomplete_input.text.toString()
            var amount = input.toIntOrNull() ?: 0
            amount = amount + 10000

            requireView().hbb_amount_autocomplete_input.setText("" + amount)

        }


    }

    // Hides the keyboard in the main activity, then emits the contact into
    // contactSelectedIntentions.
    private fun handleContactSelected(contact: Recipient) {
        logDebug(tag.method("onViewCreated")) { "Selected contact $contact" }
        inMainActivity {
            hideKeyboard()
        }
        contactSelectedIntentions.onNext(contact)

    }

    // Plain top-up toolbar with a back arrow, set whenever render refreshes the toolbar outside
    // the contact picker step.
    @RequiresApi(21)
    override fun setUpToolbar() {
        inMainActivity {
            setUpToolbar(ToolbarSetup(
                    titleId = R.string.top_up,
                    showBackArrow = true
            ), Navigator.MONEY_TAB)
        }
    }

    // Rebuilt from the view on each read. The number comes from the header that the entity lookup
    // filled, and an amount that does not parse as Double becomes 0.0, so "12a" gives 0.0.
    override val submittedForm: TopUpSubmittedForm get() =
            TopUpSubmittedForm(
                    false,
                    requireView().header_company_number.text.toString(),
                    requireView().hbb_amount_autocomplete_input.text.toString().toDoubleOrNull() ?: 0.0,
                    ""
            )

    // hide() hands out each subject as a plain Observable, so subscribers cannot cast it back and
    // emit into it.
    override fun topUpToMyPhoneIntentions(): Observable<Unit> =
            topUpToMyPhoneIntentions.hide()

    override fun showPickerIntentions(): Observable<Boolean> =
            showPickerIntentions.hide()

    override fun contactSelectedIntentions(): Observable<Recipient> =
            contactSelectedIntentions.hide()

    override fun searchContactsIntentions(): Observable<SearchQueryPhrase> {
        return searchIntentions.hide()
    }

    override fun topUpRecipientSubmittedIntentions(): Observable<String> {
        return recipientSubmittedIntentions.hide()
    }

    // Shows loading, then asks the interactor to buy with the card number for the number in the
    // header. The request runs on the io scheduler and its result is handled on the main thread.
    // The default allows a null card number.
    fun handleScratchCardPurchase(cardNumber: String? = null) {
        requireView().loading.show()

        val scic = fromServices {
            ScratchCardInteractorClass(api, preferences)
        }

        scic.purchaseByScratchCard(cardNumber, requireView().header_company_number.text.toString())
                .doOnNext { response ->


                }

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { handleResults(it) },
                        { error -> handleError(error) }

                )


    }

    // Sends the stored token, the number from services, and one Entity holding that number after
    // sanitizePhoneNumber. The result is observed on the main thread, and the subscription is kept
    // in entitiesLookup.
    private fun handlegetEntites() {

        requireView().loading.show()

        val entitiesRequestParameters = EntitiesRequestParameters(fromServices { preferences.retrieveToken() },
                fromServices { getHBBMSISDN },

                listOf(
                        Entity(fromServices { sanitizePhoneNumber(getHBBMSISDN) })

                ))


        val oInteractor = fromServices { HBBInfoInterator(api, preferences) }
        val obs = oInteractor.getEntites(entitiesRequestParameters)
            .observeOn(AndroidSchedulers.mainThread())

        entitiesLookup = obs.subscribe(
                { handleResultsHBBInfo(it) },
                { error -> handleError(error) })


    }


    // An error needs both errorCode and errorData to be non-empty; errorData is then shown in an
    // API error dialog as a backend-maintenance error for a transaction request. Success needs
    // both description and transactionId; it shows the confirmation and goes back to the root. A
    // response that meets neither rule only hides the loading indicator.
    private fun handleResults(response: ScratchcardResponse) {
        requireView().loading.hide()

        response.let { mResponse ->
            inMainActivity {
                if (!mResponse.errorCode.isNullOrEmpty() && !mResponse.errorData.isNullOrEmpty()) {

                    val apiError = ApiSpecificError(
                            Error.BACKEND_MAINTENANCE,
                            mResponse.errorData.toString()
                    )
                    val errorState = ErrorState(apiError, RequestType.TRANSACTION)

                    ApiErrorReactionDialog(
                            context,
                            errorState,
                            R.string.dear_customer
                    ).show()

                } else if (!mResponse.description.isNullOrEmpty() && !mResponse.transactionId.isNullOrEmpty()) {
                    showDialog(ScratchCardConfirmDialog(context, mResponse.description))
                    this@HBBTopUpFragment.goToRoot()
                }


            }
        }
    }

    // Fills the header name and number from the first returned entity and resets the icon to the
    // placeholder.
    private fun handleResultsHBBInfo(mResponse: EntitiesResponse) {
        requireView().loading.hide()
        mResponse.let { mResponse ->
            requireView().header_company_name.setText(mResponse.tigoEntities!!.get(0).tigoName)
            requireView().header_company_number.setText(mResponse.tigoEntities!!.get(0).msisdn)
            requireView().company_icon.setImageResource(R.drawable.user_placeholder)
        }
    }

    // Used by both requests: it hides loading and prints the stack trace, and shows nothing to the
    // user.
    private fun handleError(it: Throwable) {
        requireView().loading.hide()
        it.printStackTrace()
    }

    // Disposes the lookup before the base teardown, so a result arriving later is not delivered to
    // the destroyed view.
    override fun onDestroyView() {
        entitiesLookup?.dispose()
        super.onDestroyView()
    }
}
