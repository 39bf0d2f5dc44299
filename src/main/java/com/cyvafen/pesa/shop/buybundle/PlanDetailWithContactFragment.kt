/*
 * Shows the detail screen for buying a bundle and lets the user choose who receives it and which
 * balance pays for it. onViewCreated builds the screen from the shared bundleOfferData held by the
 * services layer and wires clicks into PublishSubjects. Those subjects are exposed as intention
 * streams to the PlanDetailWithContactPresenter made in createPresenter, whose view states come
 * back through render and renderForm. The payment buttons first write recipientNumber,
 * paymentSource and isBuyForSelf into bundleOfferData and then emit the recipient, so any code
 * reading those fields sees them already set. onViewCreated resets isBuyForSelf and
 * recipientNumber on every visit, before any click can occur.
 */
package com.cyvafen.pesa.shop.buybundle

import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.annotation.StringRes
import android.support.constraint.ConstraintLayout
import android.text.Html
import android.text.Spannable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.tieDoneActionTo
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.Entity
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.shop.buybundle.PlandetailWithContactInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.SubmittedFormTopUp
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.topup.PlanDetailWithContactPresenter
import com.cyvafen.pesa.domain.transfers.topup.TopUpSubmittedForm
import com.cyvafen.pesa.domain.transfers.topup.TopUpView
import com.cyvafen.pesa.domain.transfers.topup.TopUpViewState
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.shop.ShopTransferFragment
import com.cyvafen.pesa.shop.URLParcer.URLImageParser
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.cyvafen.pesa.transfers.contacts.list.ContactList
import com.cyvafen.pesa.validation.ErrorMessagesView

import io.reactivex.Observable
import unnamed.sanitizePhoneNumber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.Calendar

//This file uses the money_transfer_fragment.xml layout file to draw the UI
class PlanDetailWithContactFragment : ShopTransferFragment(R.layout.money_transfer_fragment, R.layout.top_up_form), TopUpView {
    /**
     * Snapshot of the last TopUpViewState handed to renderTopUpViewState; it is internal, so other
     * code in the module can read it.
     */
    internal var viewStatetmp: TopUpViewState? = null
    /**
     * Exposed only through hide(), so subscribers receive an Observable and cannot push values
     * into the subject.
     */
    private val formSubmissionsTopUp = PublishSubject.create<SubmittedFormTopUp>()

    override fun formSubmissionsTopUpIntentions(): Observable<SubmittedFormTopUp> = formSubmissionsTopUp.hide()


    /**
     * Restores a saved MoneyTransferViewState from its string form.
     */
    override val deserializeState: (String) -> MoneyTransferViewState
        get() = DeserializeMoneyTransferViewState

    private val tag = Tag(Layer.VIEW, this)
    /**
     * Read again on every access; it falls back to an empty list when fromServices yields null.
     */
    private val topUpAmounts: List<Double>
        get() = fromServices { parameters.topUpAmounts } ?: emptyList()


    /**
     * Built on first access, which is the setAdapter call in onViewCreated. Amounts are truncated
     * by toInt, so 1500.75 is listed as 1500.
     */
    private val autocompleteAmountAdapter: ArrayAdapter<Int> by lazy {
        ArrayAdapter<Int>(context, R.layout.autocomplete_text_view_item, R.id.auto_complete_item, topUpAmounts.map { it.toInt() })
    }

    /**
     * Each intention subject below follows the same pattern: this fragment calls onNext from UI
     * callbacks, and the presenter subscribes through the hide()-wrapped accessor.
     */
    private val showPickerIntentions = PublishSubject.create<Boolean>()
    override fun showPickerIntentions() = showPickerIntentions.hide()

    internal val topUpToMyPhoneIntentions = PublishSubject.create<Unit>()
    override fun topUpToMyPhoneIntentions() = topUpToMyPhoneIntentions.hide()
    private val contactSelectedIntentions = PublishSubject.create<Recipient>()
    override fun contactSelectedIntentions() = contactSelectedIntentions.hide()
    internal val searchIntentions = PublishSubject.create<SearchQueryPhrase>()
    override fun searchContactsIntentions() = searchIntentions.hide()
    internal val recipientSubmittedIntentions = PublishSubject.create<String>()
    override fun topUpRecipientSubmittedIntentions() = recipientSubmittedIntentions.hide()
    private var reciept: Recipient? = null
    /**
     * Holds the HBB entity lookups started by getEntity, so onDestroyView can cancel them
     * together.
     */
    private val hbbInfoDisposables = CompositeDisposable()

    /**
     * Builds a new presenter each time the getter is invoked: a main-thread scheduler, contact
     * dependencies drawn from the services and the activity, an interactor bound to the shared
     * bundleOfferData, and a live-search delay read from resources.
     */
    override val createPresenter: (MoneyTransferViewState?) -> RxPresenter<MoneyTransferView, MoneyTransferViewState>
        get() = {
            val scheduler = AndroidSchedulers.mainThread()
            val tigoApi = fromServices { api }
            val userPreferences = fromServices { preferences }
            val params = fromServices { parameters }
            val dependencies = ContactsDependencies(fromMainActivity { contentResolver }, resources, tigoApi, userPreferences, params)
            val interactor = PlandetailWithContactInteractor(dependencies, fromServices { bundleOfferData })
            PlanDetailWithContactPresenter(scheduler, interactor, liveSearchDelayMs = resources.getInteger(R.integer.liveSearchDelayMs))
        }


    /**
     * The base class renders first; only TopUpViewState gets the extra form rendering, and any
     * other state type is logged as an error.
     */
    override fun renderForm(viewState: MoneyTransferViewState) {
        super.renderForm(viewState)
        when (viewState) {
            is TopUpViewState -> renderForm(viewState)
            else -> logWrongTypeError(viewState)
        }
    }

    /**
     * Kotlin picks this more specific private overload from the public renderForm after the smart
     * cast. The receiver input is left untouched when no contact is selected.
     */
    private fun renderForm(viewState: TopUpViewState) {
        if (!viewState.selectedContact.isEmpty()) {
            getView()!!.findViewById<ContactInput>(R.id.receiver_number_input).renderContact(viewState.selectedContact)
        }
    }

    private fun logWrongTypeError(viewState: MoneyTransferViewState) {
        tag.method("logWrongTypeError").logError { "Unexpected view state type: $viewState" }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun render(viewState: MoneyTransferViewState) {
        super.render(viewState)

        // Drives both the contact list visibility and the choice of toolbar below.
        val onPicker = viewState.currentStep == Step.CONTACT_PICKER

        // Runs on every render, so the list hides again as soon as the step leaves CONTACT_PICKER.
        getView()!!.findViewById<View>(R.id.contactList).onlyShowIf(onPicker)
        when (viewState) {
            is TopUpViewState -> renderTopUpViewState(viewState)
            else -> logWrongTypeError(viewState)
        }

        if (onPicker) {
            // Shows the filtered contacts when the state is also a ContactPickerViewState;
            // otherwise it shows the full contact list.
            getView()!!.findViewById<ContactList>(R.id.contactList).render(
                    (viewState as? ContactPickerViewState)?.filteredContacts ?: viewState.contactList)
        }
        // The toolbar is rebuilt only when the state asks for it. The picker gets a search toolbar
        // that feeds searchIntentions, which the presenter reads through searchContactsIntentions.
        if (viewState.refreshToolbar) {
            if (onPicker) {
                inMainActivity { setUpSearchToolbar(searchIntentions) }
            } else setUpToolbar()
        }
    }

    /**
     * Draws the recipient part of the screen according to the current step and mirrors the chosen
     * number into bundleOfferData.
     */
    private fun renderTopUpViewState(viewState: TopUpViewState) {
        viewStatetmp = viewState.copy()
        // Errors are cleared on every render and added again only when showRecipientNotFoundError
        // is set, so a message never outlives the state that caused it.
        getView()!!.findViewById<ErrorMessagesView>(R.id.recipient_submission_errors).clearErrors()
        when (viewState.currentStep) {
            Step.FILL_FORM -> {
                // A real contact has been chosen. Its number is stored for the purchase and the
                // keyboard is hidden, because typing is over.
                if (viewState.recipient.selectedContact != Recipient.EMPTY) {
                    fromServices { bundleOfferData.recipientNumber = viewState.recipient.selectedContact.number }
                    inMainActivity { hideKeyboard() }
                }
                val selectedContact = viewState.recipient.selectedContact

                // An empty full name falls back to the other-network placeholder string.
                getView()!!.findViewById<TextView>(R.id.header_company_name).text = selectedContact.fullName.takeUnless { it.isEmpty() }
                        ?: getString(recipientNamePlaceholderId)
                getView()!!.findViewById<TextView>(R.id.header_company_number).text = selectedContact.number
                getView()!!.findViewById<ImageView>(R.id.company_icon).loadImage(selectedContact.photo,placeholder = R.drawable.user_placeholder)
            }
            Step.SELECT_RECIPIENT -> {
                getView()!!.findViewById<ViewFlipper>(R.id.flipper).goTo(2)
                val phone_input: ContactInput = getView()!!.findViewById<ContactInput>(R.id.phone_input)
                // The contacts are handed to the input only once; the contactsSet flag stops every
                // later render from loading them again.
                if (!phone_input.contactsSet)
                    phone_input.setContacts(viewState.contactList)
                // With no selected contact, the typed phone number is rendered with the shared
                // error view. Otherwise the selected contact is shown.
                if (viewState.selectedContact.isEmpty()) {
                    getView()!!.findViewById<ContactInput>(R.id.phone_input).render(viewState.recipient.phoneNumber,
                            getView()!!.findViewById<ErrorMessagesView>(R.id.recipient_submission_errors), R.string.phone_number, false)
                } else {
                    getView()!!.findViewById<ContactInput>(R.id.phone_input).renderContact(viewState.selectedContact)
                }
            }
            else -> {
                // On every other step, the selected number is still copied into bundleOfferData;
                // the UI is left unchanged.
                if (viewState.recipient.selectedContact != Recipient.EMPTY) {
                    fromServices { bundleOfferData.recipientNumber = viewState.recipient.selectedContact.number }
                }
            }

        }
        // Adds the invalid-number message and gives the inner text field a red error border.
        if (viewState.showRecipientNotFoundError) {
            getView()!!.findViewById<ErrorMessagesView>(R.id.recipient_submission_errors).addStringMessage(getResources().getString(R.string.phone_number_you_entered_is_invalid))
            getView()!!.findViewById<ContactInput>(R.id.phone_input).findViewById<AutoCompleteTextView>(R.id.input).setBackgroundResource(R.drawable.border_error)
        }
    }


    val demolist : List<String> ?= mutableListOf("<b>1010</b> Minutes" ,
            "<b>500MB</b> data",
            "<b>300 SMS</b>",
            "7GB<b>(30 Days)</b>",
            "<b>Unlimited</b> Minutes")
    /**
     * Shared by the header fallback and the confirmation view, so both show the same placeholder.
     */
    @StringRes
    private val recipientNamePlaceholderId = R.string.other_network_recipient

    /**
     * Builds the bundle detail screen from bundleOfferData, hides the base transfer form, and
     * wires every button to the intention subjects and shared purchase fields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The selection step layout is appended to the flipper here, so it becomes the flipper's
        // last child at this point.
        getView()!!.findViewById<ViewFlipper>(R.id.flipper).addView(View.inflate(context, R.layout.buy_bundle_select_step, null));
        getView()!!.findViewById<ConstraintLayout>(R.id.buybundle_content).visibility = View.VISIBLE

        // HBB bundles show the HBB recipient block and put the HBB number on the self-purchase
        // button. Other bundles show the usual recipient header and the buy-for-self label.
        if (fromServices { bundleOfferData.isHbb }){
            getView()!!.findViewById<RelativeLayout>(R.id.rlt_recipient_hbb).visibility = View.VISIBLE
            getView()!!.findViewById<View>(R.id.recptheader).visibility = View.GONE
            getView()!!.findViewById<Button>(R.id.top_up_to_my_phone).text = "MY HBB ACCOUNT \n " + fromServices { bundleOfferData.hbbNumber }
        }else{
            getView()!!.findViewById<RelativeLayout>(R.id.rlt_recipient_hbb).visibility = View.GONE
            getView()!!.findViewById<View>(R.id.recptheader).visibility = View.VISIBLE
            getView()!!.findViewById<ConstraintLayout>(R.id.buybundle_content).visibility = View.VISIBLE
            getView()!!.findViewById<Button>(R.id.top_up_to_my_phone).text = getString(R.string.buy_for_self)
        }



        // The generic transfer form and recipient row from the base layouts are hidden, because
        // this screen uses its own selection step.
        getView()!!.findViewById<ConstraintLayout>(R.id.layout_transfer_form).visibility = View.GONE
        getView()!!.findViewById<RelativeLayout>(R.id.rlt_recipient).visibility = View.GONE

        // Every visit starts as a purchase for another number; the payment handlers below branch
        // on this flag.
        fromServices { bundleOfferData.isBuyForSelf = false }

        if ("AgentApp".equals("TigoApp")) {
            if (fromServices { bundleOfferData.isOnlyForOthers }) {
                getView()!!.findViewById<Button>(R.id.top_up_to_my_phone).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.or_label).visibility = View.GONE
                getView()!!.findViewById<View>(R.id.separator_left).visibility = View.GONE
                getView()!!.findViewById<View>(R.id.separator_right).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.another_phone_label).visibility = View.GONE
            }

            if (fromServices { bundleOfferData.isOnlyForSelf }) {
                getView()!!.findViewById<ContactInput>(R.id.phone_input).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.or_label).visibility = View.GONE
                getView()!!.findViewById<View>(R.id.separator_left).visibility = View.GONE
                getView()!!.findViewById<View>(R.id.separator_right).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.another_phone_label).visibility = View.GONE
                getView()!!.findViewById<Button>(R.id.submit_recipient).visibility = View.GONE
            }

            if (fromServices { bundleOfferData.isHbb }) {
                getView()!!.findViewById<ContactInput>(R.id.phone_input).visibility = View.VISIBLE
                getView()!!.findViewById<TextView>(R.id.or_label).visibility = View.VISIBLE
                getView()!!.findViewById<View>(R.id.separator_left).visibility = View.VISIBLE
                getView()!!.findViewById<View>(R.id.separator_right).visibility = View.VISIBLE
                getView()!!.findViewById<TextView>(R.id.another_phone_label).visibility = View.VISIBLE
                getView()!!.findViewById<TextView>(R.id.another_phone_label).text = "Other HBB Account"
                getView()!!.findViewById<Button>(R.id.submit_recipient).visibility = View.VISIBLE
            }
        } else {

            // The two flags hide different controls independently. If both are set, the self
            // button, the phone input, the submit button and all the separators are hidden
            // together.
            if (fromServices { bundleOfferData.isOnlyForOthers }) {
                getView()!!.findViewById<Button>(R.id.top_up_to_my_phone).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.or_label).visibility = View.GONE
                getView()!!.findViewById<View>(R.id.separator_left).visibility = View.GONE
                getView()!!.findViewById<View>(R.id.separator_right).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.another_phone_label).visibility = View.GONE
            }

            if (fromServices { bundleOfferData.isOnlyForSelf }) {
                getView()!!.findViewById<ContactInput>(R.id.phone_input).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.or_label).visibility = View.GONE
                getView()!!.findViewById<View>(R.id.separator_left).visibility = View.GONE
                getView()!!.findViewById<View>(R.id.separator_right).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.another_phone_label).visibility = View.GONE
                getView()!!.findViewById<Button>(R.id.submit_recipient).visibility = View.GONE

            }

        }




         // Clears any recipient left over from an earlier purchase before the user chooses one.
         fromServices { bundleOfferData.recipientNumber = "" }

        // Kinara bundles whose header has more than two parts get a composed title. For example,
        // ["A","B","C"] becomes "A\nB C". Any other case uses the plain title.
        if (fromServices { bundleOfferData.isKinara }) {
            val desc_header = fromServices { bundleOfferData.headerParts }!!
            if (desc_header.size > 2) {
                getView()!!.findViewById<TextView>(R.id.txt_product_kinara).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.txt_product_kinara).text = desc_header[0]
                getView()!!.findViewById<TextView>(R.id.txt_product).text = desc_header[0] + "\n" + desc_header[1] + " " + desc_header[2]
            } else {
                getView()!!.findViewById<TextView>(R.id.txt_product).text = fromServices { bundleOfferData.title }
                getView()!!.findViewById<TextView>(R.id.txt_product_kinara).visibility = View.GONE
            }
        } else {
            getView()!!.findViewById<TextView>(R.id.txt_product).text = fromServices { bundleOfferData.title }
            getView()!!.findViewById<TextView>(R.id.txt_product_kinara).visibility = View.GONE
        }


        // DynamicString

        val detailDesc: List<String>? = fromServices { bundleOfferData }.detailDesc
        // Each description entry becomes one ticked row; a null list adds no rows.
        if (detailDesc != null) {
            for (i in detailDesc) {
                addDynamicString(i, fromServices { bundleOfferData.kinara })
            }
        }


        // The subheader is replaced only when it is non-empty, so the layout's default text stays
        // otherwise.
        if (fromServices { !bundleOfferData.subHeader.isNullOrEmpty() }) {
            getView()!!.findViewById<TextView>(R.id.txt_prod_subheader).text = fromServices { bundleOfferData.subHeader }
        }

        // The amount is fixed to the bundle price and cannot be edited.
        getView()!!.findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).isEnabled = false
        getView()!!.findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).setText(fromServices { bundleOfferData.price })
        getView()!!.findViewById<ImageView>(R.id.company_icon).setImageResource(R.drawable.user_placeholder)


        getView()!!.findViewById<Button>(R.id.top_up_to_my_phone).setOnClickListener(BuySelfClickListener(this))

        // Tapping choose on the phone input asks the presenter to open the contact picker.
        getView()!!.findViewById<ContactInput>(R.id.phone_input).chooseClicked = {
            tag.method("onViewCreated").logDebug {
                "showPicker listener set"
            }
            showPickerIntentions.onNext(true)
        }

        // Both pickers route through handleContactSelected, so the keyboard handling and the
        // emission stay the same for either source.
        getView()!!.findViewById<ContactList>(R.id.contactList).onContactPicked = ::handleContactSelected
        getView()!!.findViewById<ContactInput>(R.id.phone_input).contactSelected = ::handleContactSelected


        getView()!!.findViewById<Button>(R.id.submit_recipient).setOnClickListener(BuyOthersClickListener(this))


        // HBB airtime payment. For self, the recipient is the HBB number. For others, the stored
        // number is cleared and the text typed in the phone input is submitted.
        getView()!!.findViewById<Button>(R.id.hbb_airtime).setOnClickListener {
            fromServices { bundleOfferData.paymentSource = "HBB_AIRTIME" }
            Log.e("IsBUyforSelf", fromServices { bundleOfferData.isBuyForSelf.toString() })
            if (fromServices { bundleOfferData.isBuyForSelf }) {
                fromServices { bundleOfferData.recipientNumber = bundleOfferData.hbbNumber }
                recipientSubmittedIntentions.onNext(fromServices { bundleOfferData.hbbNumber })
            } else {
                fromServices { bundleOfferData.recipientNumber = "" }
                fromServices { bundleOfferData.isBuyForSelf = false }
                recipientSubmittedIntentions.onNext(getView()!!.findViewById<ContactInput>(R.id.phone_input).text)
            }
        }


        // Main airtime payment. For self, the user's own MSISDN from preferences is stored and
        // submitted. For others, SelectOcsOtherOffer runs before the typed number is submitted.
        getView()!!.findViewById<Button>(R.id.main_account_airtime).setOnClickListener {
            fromServices { bundleOfferData.paymentSource = "MAIN_AIRTIME" }
            Log.e("IsBUyforSelf", fromServices { bundleOfferData.isBuyForSelf.toString() })
            if (fromServices { bundleOfferData.isBuyForSelf }) {
                fromServices { bundleOfferData.recipientNumber = preferences.retrieveMsisdn() }
                recipientSubmittedIntentions.onNext(fromServices { preferences.retrieveMsisdn() })
            } else {
                fromServices { bundleOfferData.recipientNumber = "" }
                fromServices { SelectOcsOtherOffer(this) }
                recipientSubmittedIntentions.onNext(getView()!!.findViewById<ContactInput>(R.id.phone_input).text)
            }
        }

        // Tigo Pesa payment sets the same source in both branches; only the submitted recipient
        // differs (own MSISDN or the typed number).
        getView()!!.findViewById<Button>(R.id.submit_recipient_tigopesa).setOnClickListener {
            Log.e("IsBUyforSelf", fromServices { bundleOfferData.isBuyForSelf.toString() })
            if (fromServices { bundleOfferData.isBuyForSelf }) {
                fromServices { bundleOfferData.paymentSource = "TIGO_PESA" }
                recipientSubmittedIntentions.onNext(fromServices { preferences.retrieveMsisdn() })
            } else {
                fromServices { bundleOfferData.paymentSource = "TIGO_PESA" }
                recipientSubmittedIntentions.onNext(getView()!!.findViewById<ContactInput>(R.id.phone_input).text)
            }
        }

        getView()!!.findViewById<ContactInput>(R.id.receiver_number_input).hide()

        // The confirmation view uses the same placeholder as the header, so an unnamed recipient
        // reads the same on both screens.
        with(transactionConfirmView) {
            setScreenDescription(R.string.you_will_top_up_to)
            setRecipientPlaceholder(recipientNamePlaceholderId)
        }

        getView()!!.findViewById<AutoCompleteTextView>(R.id.input).hint = getString(R.string.enter_phone_number_contact)
        val descriptionInput = getView()!!.findViewById<CaptionedSubmission>(R.id.description_input)
        descriptionInput.tieDoneActionTo(getView()!!.findViewById<Button>(R.id.next))
        // The description input length limit comes from the service parameters, converted to Int.
        descriptionInput.setMaxLength(fromServices { parameters.descriptionMaxLength }.toInt())
        getView()!!.findViewById<TextView>(R.id.title).text = getString(R.string.you_will_top_up_to)
        getView()!!.findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).setAdapter(autocompleteAmountAdapter)
        // A threshold of 1 makes suggestions appear after a single typed character.
        getView()!!.findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).setThreshold(1)
        getView()!!.findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).onFocusChangeListener = View.OnFocusChangeListener({ _, hasFocus ->
            // Offer the preset amounts as soon as the field gains focus
            if (hasFocus && !autocompleteAmountAdapter.isEmpty) {
                getView()!!.findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).showDropDown()
            }
        })

        getView()!!.findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).hint = getString(R.string.enter_amount_to_top_up)
        getView()!!.findViewById<TextView>(R.id.caption).text = getString(R.string.to)


        // Reports this screen to the analytics configuration as "Package Detail".
        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(), "Package Detail")

        }

        val c = Calendar.getInstance().getTime();
        // The timestamp uses day, abbreviated month, year and 24-hour time, in the default locale
        // and time zone.
        val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        val formattedDate = df.format(c);


        //GA Events Sending//

        fromServices {
            // Sends the bundle-details event with the bundle name, the timestamp and the user's
            // MSISDN.
            gaConfig.logEventTrigger(
                    fromServices { bundleName },
                    formattedDate,
                    requireContext(),
                    preferences.retrieveMsisdn(),
                    "Buy Bundle Details",
                    "Buy Bundle Details",
                    "Buy Bundle")


        }
    }

    /**
     * Turns one HTML description entry into a row made of a tick icon followed by the styled text,
     * and appends it to the product description list.
     */
    private fun addDynamicString(it: String, kinara: String) {

        val textView = TextView(context);

        // Render the HTML description, including inline images
        val imageParser = URLImageParser(textView)
        var htmlSpan: Spannable
        // API 24 and later need the flags overload of fromHtml; older versions use the overload
        // without flags. In both cases images go through URLImageParser.
        if (Build.VERSION.SDK_INT >= 24) {
            htmlSpan = Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY, imageParser, null) as Spannable;
        } else {
            htmlSpan = Html.fromHtml(it, imageParser, null) as Spannable;
        }
        textView.text = htmlSpan

        textView.setTextColor(resources.getColor(R.color.dark_blue))
        textView.textSize = 16F
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Lay_param2  for image both h w  = 50
        var params2 = LinearLayout.LayoutParams(50, 50)
        // Lay_param3  for  linear h w
        var params3 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params3.setMargins(10, 6, 0, 10)
        params.setMargins(10, 0, 5, 0)

        // The tick icon size depends on screen height. At 600dp it is 50 by 50 with the first
        // margins; at 500dp, or anything below 580, it is 15 by 15 with the smaller margins.
        if (resources.configuration.screenHeightDp  >= 580)
        {
            params2.setMargins(20, 9, 5, 14)

        } else if (resources.configuration.screenHeightDp  >= 480)
        {
            params2 = LinearLayout.LayoutParams(15, 15)
            params2.setMargins(20, 11, 5, 10)
        } else {
            params2 = LinearLayout.LayoutParams(15, 15)
            params2.setMargins(20, 11, 5, 10)
        }


        val linearLayout = LinearLayout(context)
        linearLayout.gravity = Gravity.CENTER_VERTICAL
        val imageView1 = ImageView(context);
        imageView1.setImageResource(R.drawable.tick_blue)
        linearLayout.addView(imageView1, params2)

        linearLayout.addView(textView, params)

        // The row itself gets params3 margins inside the description list.
        getView()!!.findViewById<LinearLayout>(R.id.lnr_prod_desc).addView(linearLayout, params3)

    }

    /**
     * Hides the keyboard before emitting, so the contact selection reaches the presenter with the
     * input no longer in focus.
     */
    private fun handleContactSelected(contact: Recipient) {
        tag.method("onViewCreated").logDebug {
            "Contact selected: $contact"
        }
        inMainActivity { hideKeyboard() }
        contactSelectedIntentions.onNext(contact)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun setUpToolbar() {
        inMainActivity { setUpDefaultToolbar() }
    }

    override val submittedForm: TopUpSubmittedForm
        get() = getView()!!.findViewById<TextView>(R.id.header_company_number).text.toString().let {
            TopUpSubmittedForm(false, it, getView()!!.findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString().toDoubleOrNull() ?: 0.0, getView()!!.findViewById<CaptionedSubmission>(R.id.description_input).text)
        }

    /**
     * Looks up an HBB account. The session token and raw number form the request, while the entity
     * uses the sanitized number. Results are delivered on the main thread.
     */
    internal fun getEntity(number: String) {

        //send the request
        val req = EntitiesRequestParameters(sessionToken = fromServices { preferences.retrieveToken() }, msisdn = number, entities = listOf(Entity(number.sanitizePhoneNumber())))
        hbbInfoDisposables.add(fromServices(ServicesHbbInfoInterator).getEntites(req)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleResultsHBBInfo, ::handleError))
    }

    /**
     * Cancels pending HBB lookups before the view is destroyed, so their callbacks never reach a
     * destroyed view. clear() keeps the composite usable for later additions.
     */
    override fun onDestroyView() {
        hbbInfoDisposables.clear()
        super.onDestroyView()
    }

    /**
     * Fills the HBB header with the name and number of the first returned entity and shows the
     * placeholder icon.
     */
    private fun handleResultsHBBInfo(mResponse: EntitiesResponse) {
        if (mResponse != null) {
            getView()!!.findViewById<TextView>(R.id.header_company_name_hbb).setText(mResponse.tigoEntities!!.get(0).tigoName)
            getView()!!.findViewById<TextView>(R.id.header_company_number_hbb).setText(mResponse.tigoEntities!!.get(0).msisdn)
            getView()!!.findViewById<ImageView>(R.id.company_icon_hbb).setImageResource(R.drawable.user_placeholder)
        }
    }

    /**
     * Failures are only printed, and the HBB header keeps its previous content.
     */
    private fun handleError(t: Throwable) {
        t.printStackTrace()
    }

    /**
     * HBB purchases go back to the HBB bundle carousel, and every other purchase goes to the root.
     * Returning true marks the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        if (fromServices { bundleOfferData.isHbb }) {
            fromMainActivity { navigator }.goTo(getString(R.string.api_name_shop_hbb_buy_bundle_carousel), null, true)
        } else {
            goToRoot()
        }
        return true
    }


}
