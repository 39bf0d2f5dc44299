/*
 * Runs the send-money screen on top of the shared money-transfer fragment. Form widgets and the
 * contact picker push user actions into Rx subjects, and the presenter built by createPresenter
 * subscribes to them through the intention methods. The presenter sends view states back into
 * render and renderForm. These set the voucher checkbox, swap the recipient placeholder, and show
 * or hide the contact list and its searchable toolbar. submittedForm is rebuilt from the widgets
 * on every read, and every lookup goes through requireView, so these members only work while the
 * view exists.
 */
package com.cyvafen.pesa.transfers.sendmoney

import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.show
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.SubmittedFormTopUp
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.sendmoney.SendMoneyPresenter
import com.cyvafen.pesa.domain.transfers.sendmoney.SendMoneySubmittedForm
import com.cyvafen.pesa.domain.transfers.sendmoney.SendMoneyView
import com.cyvafen.pesa.domain.transfers.sendmoney.SendMoneyViewState
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.cyvafen.pesa.transfers.contacts.list.ContactList
import com.fasterxml.jackson.core.type.TypeReference
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar

class SendMoneyFragment : MoneyTransferFragment(R.layout.money_transfer_fragment, R.layout.send_money_form), SendMoneyView {

	private val tag = Tag(Layer.VIEW, this)

	/**
	 * These are PublishSubjects, so an action reaches only the subscribers present at that moment;
	 * nothing is replayed to later subscribers.
	 */
	private val sendAsVoucherIntentions: PublishSubject<SendMoneySubmittedForm> = PublishSubject.create()
	private val contactSelectedIntentions: PublishSubject<Recipient> = PublishSubject.create()
	/**
	 * render's picker toolbar feeds typed queries into this subject.
	 */
	internal val searchIntentions: PublishSubject<SearchQueryPhrase> = PublishSubject.create()
	private val showPickerIntentions: PublishSubject<Boolean> = PublishSubject.create()

	override fun setupFormView() {
		super.setupFormView()

		val sendAsVoucherLabel = requireView().findViewById<TextView>(com.cyvafen.pesa.R.id.send_as_voucher_form_label)
		sendAsVoucherLabel.show()

		val sendAsVoucherBox = requireView().findViewById<CheckBox>(com.cyvafen.pesa.R.id.send_as_voucher)
		sendAsVoucherBox.show()
		// The listener ignores the new checked value and reads the whole form again through
		// submittedForm. It then re-emits the amount, parsed as a Double, with 0.0 for blank or
		// non-numeric text: "250" gives 250.0 and "abc" gives 0.0.
		sendAsVoucherBox.setOnCheckedChangeListener { _, _ ->
			sendAsVoucherIntentions.onNext(this.submittedForm)

			amountUpdatedIntentions.onNext(requireView().findViewById<AutoCompleteTextView>(com.cyvafen.pesa.R.id.amount_autocomplete_input).text.toString().toDoubleOrNull() ?: 0.0)
		}

		val receiverInput = requireView().findViewById<ContactInput>(com.cyvafen.pesa.R.id.receiver_number_input)
		// This only signals the request; the presenter decides whether to switch to the contact
		// picker step.
		receiverInput.chooseClicked = {
			logDebug(tag.method("onViewCreated")) { "Show contact picker selected" }
			showPickerIntentions.onNext(true)
		}
		val amountInput =  requireView().findViewById<AutoCompleteTextView>(com.cyvafen.pesa.R.id.amount_autocomplete_input)
		amountInput.setHint(getString(com.cyvafen.pesa.R.string.enter_amount_to_send))

		val contactList = requireView().findViewById<ContactList>(com.cyvafen.pesa.R.id.contactList)
		// Contacts picked from the list and contacts chosen in the input both go through
		// handleContactPicked, so the keyboard is hidden the same way for each.
		contactList.onContactPicked = {
			handleContactPicked(it)
		}

		receiverInput.contactSelected = {
			handleContactPicked(it)
		}
		val caption = requireView().findViewById<TextView>(com.cyvafen.pesa.R.id.caption)
		caption.setText(getString(R.string.to))
		val confirmCaption = requireView().findViewById<TextView>(com.cyvafen.pesa.R.id.confirm_caption)
		confirmCaption.setText(getString(R.string.you_will_send_money_to))
		// -------------- Google Analytics ---------------------
		fromServices {
			firebaseConfig.setCurrentScreen(requireContext(), "Send Money")
		}

		val current = Calendar.getInstance()
		val currentDateTime = current.time
		// The pattern gives the day, the abbreviated month name and the year, then 24-hour time.
		// The month text follows the device's default locale.
		val transactionTimeStamp = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(currentDateTime)
		fromServices {
			val deviceData = fromServices { preferences.retrieveIMEI() }
			gaConfig.logEventTrigger(deviceData,transactionTimeStamp,requireContext(),
				preferences.retrieveMsisdn(),"Send Money","Send Money","Send Money")
		}
	}

	/**
	 * Hides the keyboard in the main activity before emitting the chosen recipient to the
	 * presenter.
	 */
	private fun handleContactPicked(contact: Recipient) {
		inMainActivity {
			hideKeyboard()
		}
		contactSelectedIntentions.onNext(contact)
	}

	/**
	 * The base render runs first. If the state is not a SendMoneyViewState, the error is logged
	 * but the contact list and toolbar handling below still run.
	 */
	override fun render(viewState: MoneyTransferViewState) {
		super.render(viewState)
		when (viewState) {
			is SendMoneyViewState -> {
				val sendAsVoucherLabel = requireView().findViewById<TextView>(com.cyvafen.pesa.R.id.send_as_voucher_label)
				// A null form or a null flag both count as not a voucher, so the label shows "no".
				sendAsVoucherLabel.setText(if (viewState.form?.sendAsVoucher == true) com.cyvafen.pesa.R.string.yes else com.cyvafen.pesa.R.string.no)

				val sendAsVoucherBox = requireView().findViewById<CheckBox>(com.cyvafen.pesa.R.id.send_as_voucher)
				// Setting isChecked to a different value fires the change listener above, which
				// emits the form and amount again.
				sendAsVoucherBox.isChecked = viewState.form?.sendAsVoucher ?: false

				// The voucher placeholder appears only when the flag is exactly true; a null form
				// gets the other-network placeholder.
				transactionConfirmView.setRecipientPlaceholder(if (viewState.form?.sendAsVoucher != true) com.cyvafen.pesa.R.string.other_network_recipient else com.cyvafen.pesa.R.string.voucher_recipient)
			}
			else -> logError(tag.method("render")) { "Implementation error: viewState should be of ${SendMoneyViewState::class.java.simpleName} type, was: ${type(viewState)}" }
		}

		// Inside this block, `this` is the boolean telling whether the current step is the contact
		// picker.
		with (viewState.currentStep == Step.CONTACT_PICKER) {
			requireView().findViewById<ContactList>(com.cyvafen.pesa.R.id.contactList).onlyShowIf(this)

			if (this) {
				val contactList = requireView().findViewById<ContactList>(com.cyvafen.pesa.R.id.contactList)

				// The filtered list is used only when the state is a ContactPickerViewState with
				// non-null filteredContacts; otherwise the full contactList is rendered.
				contactList.render((viewState as? ContactPickerViewState)?.filteredContacts ?: viewState.contactList)
			}

			// The toolbar changes only when the state asks for a refresh. In the picker step it
			// gets a searchable contacts toolbar; outside it, setUpToolbar restores the send-money
			// title.
			if (viewState.refreshToolbar) {
				if (this) inMainActivity {
					setUpToolbar(
						ToolbarSetup(
							titleId = com.cyvafen.pesa.R.string.contacts,
							showBackArrow = true,
							showSearch = true,
							onQuery = {
								searchIntentions.onNext(it)
							}),
						Navigator.MONEY_TAB
					)
				} else setUpToolbar()
			}
		}
	}

	/**
	 * Sets the default send-money toolbar: a back arrow with no search, under the money tab.
	 */
	override fun setUpToolbar() {
		inMainActivity { setUpToolbar(ToolbarSetup( titleId = com.cyvafen.pesa.R.string.send_money, showBackArrow = true), Navigator.MONEY_TAB) }
	}

	/**
	 * The contact input shows the selected contact only for a SendMoneyViewState; any other type
	 * is logged as an error.
	 */
	override fun renderForm(viewState: MoneyTransferViewState) {
		super.renderForm(viewState)

		if (viewState is SendMoneyViewState)
			requireView().findViewById<ContactInput>(com.cyvafen.pesa.R.id.receiver_number_input).renderContact(viewState.selectedContact)
		else logWrongTypeError(viewState)
	}

	private fun logWrongTypeError(viewState: MoneyTransferViewState) {
		logError(tag.method("logWrongTypeError")) { "Implementation error: viewState should be of ${SendMoneyViewState::class.java.simpleName} type, was: ${type(viewState)}" }
	}

	/**
	 * Each read queries the widgets again and builds a new form. A blank or unparsable amount
	 * becomes 0.0.
	 */
	override val submittedForm: SendMoneySubmittedForm
		get() = SendMoneySubmittedForm(
			sendAsVoucher = requireView().findViewById<CheckBox>(com.cyvafen.pesa.R.id.send_as_voucher).isChecked,
			receiverNumber = requireView().findViewById<ContactInput>(com.cyvafen.pesa.R.id.receiver_number_input).text,
			amount = requireView().findViewById<AutoCompleteTextView>(com.cyvafen.pesa.R.id.amount_autocomplete_input).text.toString().toDoubleOrNull() ?: 0.0,
			description = requireView().findViewById<CaptionedSubmission>(com.cyvafen.pesa.R.id.description_input).text)

	/**
	 * hide() exposes each subject only as an Observable, so subscribers cannot emit into it.
	 */
	override fun showPickerIntentions(): Observable<Boolean> = showPickerIntentions.hide()

	override fun sendAsVoucherIntentions(): Observable<SendMoneySubmittedForm> = sendAsVoucherIntentions.hide()

	override fun contactSelectedIntentions(): Observable<Recipient> = contactSelectedIntentions.hide()

	override fun searchContactsIntentions(): Observable<SearchQueryPhrase> = searchIntentions.hide()

	/**
	 * Every invocation builds a new interactor and presenter and ignores the saved state argument;
	 * asVoucher is bound to that same interactor.
	 */
	override val createPresenter: (MoneyTransferViewState?) -> RxPresenter<MoneyTransferView, MoneyTransferViewState>
		get() = { _ ->
			val interactor = ContactsDependencies(
				resources = resources,
				apiService = fromServices { api },
				preferences = fromServices { preferences },
				parameters = fromServices { getCachedParameters },
				contentResolver = fromMainActivity { contentResolver })
				.let(::SendMoneyInteractor)
			SendMoneyPresenter(
				scheduler = AndroidSchedulers.mainThread(),
				interactor = interactor,
				asVoucher = interactor::setSendAsVoucherMode,
				liveSearchDelayMs = resources.getInteger(com.cyvafen.pesa.R.integer.liveSearchDelayMs))
		}

	/**
	 * Parses a saved string with the shared Jackson parser. The anonymous TypeReference supplies
	 * the MoneyTransferViewState target type.
	 */
	override val deserializeState: (String) -> MoneyTransferViewState
		get() = { ParserProvider.getInstance().readValue(it, object: TypeReference<MoneyTransferViewState>() {}) }

	override val submittedFormTopUp: SubmittedFormTopUp
		get() = TODO("not implemented")
}
