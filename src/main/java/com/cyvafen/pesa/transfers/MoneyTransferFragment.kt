/*
 * A money-transfer screen that sends user input to a presenter as Rx event streams and redraws
 * itself from each view state the presenter returns. Subclasses supply the layouts, the toolbar
 * and the submitted-form objects. In onViewCreated the form layout and a TransactionConfirmView
 * are added to a ViewFlipper, and the buttons and input fields are wired to the subjects. render
 * then shows the flipper page for the current step, fills the form or confirm view, and handles
 * the API state. A remote config flag, hbbEnabled, picks between two sets of view ids throughout,
 * so both branches must be kept in step.
 */
package com.cyvafen.pesa.transfers

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ScrollView
import android.widget.ViewFlipper
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.enableScrolldownOnKeyboardClosed
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.setMaxAmount
import com.cyvafen.pesa.tieDoneActionTo
import com.cyvafen.pesa.validateWhenFocusLost
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.MoneyTransferPresenter
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.SubmittedForm
import com.cyvafen.pesa.domain.transfers.SubmittedFormTopUp
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.validation.AmountValidator
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.Validator
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.TransactionConfirmView
import com.cyvafen.pesa.main.renderValidatedAmount
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.cyvafen.pesa.validation.ErrorMessagesView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/*
    This class defines a view used for transferring money. It offloads business logic to an attached presenter
    and acts only as a view. Communication with the presenter is realized using Rx

    When transferring money, there are a list of steps (see Step enumeration) which represent
    different stages of the process, for example, fill form value with money transfer details, confirm transaction
    etc.

    Implementor of this view needs to provide submittedForm

*/
@Suppress("LeakingThis")
abstract class MoneyTransferFragment(@LayoutRes private val layoutId: Int, @LayoutRes private val formLayoutId: Int)
    : RxFragment<MoneyTransferView, MoneyTransferViewState>(), MoneyTransferView {

    /**
     * Lazy, so the tag is built on first logging call rather than during construction.
     */
    internal val logTag by lazy { Tag(Layer.VIEW, this) }

    /**
     * Assigned in onViewCreated. Any render of CONFIRM_TRANSACTION before that throws, because
     * reading an unset lateinit property throws.
     */
    internal lateinit var transactionConfirmView: TransactionConfirmView

    /**
     * PublishSubjects pass events only to current subscribers, so anything pushed before the
     * presenter binds in onResume is dropped.
     */
    private val backPresses = PublishSubject.create<Unit>()
    /**
     * Fed by the submit buttons in onViewCreated with the subclass's submittedForm.
     */
    internal val formSubmissions = PublishSubject.create<SubmittedForm>()
    private val formSubmissionsTopUp = PublishSubject.create<SubmittedFormTopUp>()
    /**
     * Receives the string handed back by TransactionConfirmView when the user confirms.
     */
    internal val transactionConfirms = PublishSubject.create<String>()

    /**
     * Holds the API error dialog so onPause can dismiss it.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    /**
     * Passed to handleApiState so the user's choice in an error dialog flows back to the
     * presenter.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()

    /**
     * Protected so subclasses can push their own field updates. setupFormView feeds them when a
     * field loses focus.
     */
    protected val amountUpdatedIntentions = PublishSubject.create<Double>()
    protected val descriptionUpdatedIntentions = PublishSubject.create<String>()
    protected val receiverNumberUpdatedIntentions = PublishSubject.create<String>()
    /**
     * hide() exposes each subject as a plain Observable, so the presenter can read these streams
     * but cannot push into them.
     */
    override fun amountUpdatedIntentions(): Observable<Double> = amountUpdatedIntentions.hide()
    override fun descriptionUpdatedIntentions(): Observable<String> = descriptionUpdatedIntentions.hide()
    override fun receiverNumberUpdatedIntentions(): Observable<String> = receiverNumberUpdatedIntentions.hide()

    override fun formSubmitIntentions(): Observable<SubmittedForm> = formSubmissions.hide()
    override fun formSubmissionsTopUpIntentions(): Observable<SubmittedFormTopUp> = formSubmissionsTopUp.hide()
    override fun transactionConfirmIntentions(): Observable<String> = transactionConfirms.hide()
    override fun backPressIntentions(): Observable<Unit> = backPresses.hide()
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()

    @SuppressLint("SetTextI18n")
    override fun render(viewState: MoneyTransferViewState) {
        // The loading view is hidden first. renderApiState at the end receives the same view and
        // may show it again for the current API state.
        super.render(viewState)

       view.findViewById<View>(R.id.loading).hide()

        when (viewState.currentStep) {
            // Leaves the screen entirely. The API state is still rendered afterwards.
            Step.BACK_OUT_OF_SCREEN -> goToRoot()

            Step.FILL_FORM -> {
                // Page index comes from getChildIndexForStep, which must match the order in which
                // onViewCreated adds the flipper children.
                view.findViewById<ViewFlipper>(R.id.flipper).goTo(getChildIndexForStep(viewState.currentStep))

                renderForm(viewState)
            }
            Step.CONFIRM_TRANSACTION -> {
                view.findViewById<ViewFlipper>(R.id.flipper).goTo(getChildIndexForStep(viewState.currentStep))

                val confirmState: TransactionConfirmViewState? = viewState.confirmState
                if (confirmState == null) {
                    // The presenter must supply a confirm state with this step; a null here is
                    // treated as a programming error and crashes.
                    throw IllegalStateException(
                        "Serious implementation error! Summary cannot be null at current step!\n $viewState"
                    )
                }

                transactionConfirmView.render(confirmState)
            }

            Step.RESULT_DIALOG ->  {
                inMainActivity {


                    // Each !! throws if the presenter left that summary field out of the state.
                    val amountStr = viewState.summaryFields.get(SummaryField.AMOUNT)!!
                    // Strips every non-digit before parsing, so "12,500 Tsh" becomes 12500. A
                    // decimal part would be merged into the number.
                    val amount = amountStr.replace("[^0-9]".toRegex(), "").toInt()
                    // Integer fee from the configured percent with integer division: 12500 * 2 /
                    // 100 = 250, and any remainder is dropped.
                    val fee = ((amount.times(this@MoneyTransferFragment.context.fromServices { firebaseConfig.commissionPercent }.toInt()))/100)

                    val confirmation = getString(R.string.airtime_successfully)

                    this.ShowSuccessDetailsDialog(
                        forAirtime = true,
                        forEpod = false,
                        message = confirmation,
                        receiverName = viewState.summaryFields.get(SummaryField.RECEIVER_NAME)!!,
                        receiverNumber = viewState.summaryFields.get(SummaryField.RECEIVER_NUMBER)!!,
                        amount = String.format("%,d", amount) + " Tsh",
                        transactionId = viewState.summaryFields.get(SummaryField.TRANSACTION_ID)!!,
                        commission = String.format("%,d", fee) + " Tsh",
                        packageDetail = "")
                }

                    // Runs after the dialog is shown, so the form is left behind the success
                    // dialog.
                    goToRoot()
            }
            // The contact steps are drawn by the screens that have them.
            Step.CONTACT_PICKER, Step.SELECT_RECIPIENT -> Unit
        }

        // Runs for every step, including after goToRoot.
        renderApiState(viewState.currentApiState)
    }

    protected open fun renderForm(viewState: MoneyTransferViewState) {
        // render form
        val onTheFlyValidations = viewState.onTheFlyValidations
        // Values held from live validation take precedence over this submitted form in each field
        // below.
        val formData = viewState.form

        // clear error messages and fill contacts:
        if (fromServices { firebaseConfig.hbbEnabled }) {
            // Both branches do the same work on the two id sets.
            view.findViewById<ErrorMessagesView>(R.id.hbb_form_error_messages).clearErrors()
            view.findViewById<ContactInput>(R.id.hbb_receiver_number_input).apply {
                // Contacts are loaded only once, so later renders do not replace the list already
                // in the input.
                if (!contactsSet) {
                    setContacts(viewState.contactList)
                }
            }
        } else {
            view.findViewById<ErrorMessagesView>(R.id.form_error_messages).clearErrors()
            view.findViewById<ContactInput>(R.id.receiver_number_input).apply {
                if (!contactsSet) {
                    setContacts(viewState.contactList)
                }
            }
        }

        val hbbReceiverFlag = fromServices { firebaseConfig.hbbEnabled }
        if (hbbReceiverFlag) {
            // If neither a live value nor a form value exists, the input is emptied.
            val receiver = onTheFlyValidations.receiverNumber ?: formData?.receiverNumber
            if (receiver != null) {
                renderReceiverNumber(receiver)
            } else {
                view.findViewById<ContactInput>(R.id.hbb_receiver_number_input).setText("")
            }
        } else {
            val receiver = onTheFlyValidations.receiverNumber ?: formData?.receiverNumber
            if (receiver != null) {
                renderReceiverNumber(receiver)
            } else {
                view.findViewById<ContactInput>(R.id.receiver_number_input).setText("")
            }
        }

        // Amount is drawn only when present; otherwise the field keeps whatever text it has.
        val amount = onTheFlyValidations.amount ?: formData?.amount
        if (amount != null) {
            if (fromServices { firebaseConfig.hbbEnabled }) {

                view.findViewById<AutoCompleteTextView>(R.id.hbb_amount_autocomplete_input).renderValidatedAmount(
                    amount,
                    view.findViewById<ErrorMessagesView>(R.id.hbb_form_error_messages)
                )
            } else {
                view.findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).renderValidatedAmount(
                    amount,
                    view.findViewById<ErrorMessagesView>(R.id.form_error_messages)
                )
            }
        }

        val description = onTheFlyValidations.description ?: formData?.description
        // Skipped when the config hides the description. showErrors = false keeps description
        // errors out of the shared error view.
        if (description != null && !fromServices { firebaseConfig.hideDescription }) {
            val hbbDescriptionFlag = fromServices { firebaseConfig.hbbEnabled }
            view.findViewById<CaptionedSubmission>(if (hbbDescriptionFlag) R.id.hbb_description_input else R.id.description_input).render(
                description,
                view.findViewById<ErrorMessagesView>(if (hbbDescriptionFlag) R.id.hbb_form_error_messages else R.id.form_error_messages),
                showErrors = false
            )
        }

    }

    /**
     * Draws the receiver into the input matching hbbEnabled, with phone_number as the caption
     * resource and overwritePrevious = false.
     */
    internal open fun renderReceiverNumber(receiver: ValidatableField<String>){
        if (fromServices { firebaseConfig.hbbEnabled }) {
            view.findViewById<ContactInput>(R.id.hbb_receiver_number_input).render(
                receiver,
                view.findViewById<ErrorMessagesView>(R.id.hbb_form_error_messages),
                R.string.phone_number,
                overwritePrevious = false
            )
        } else {
            view.findViewById<ContactInput>(R.id.receiver_number_input).render(
                receiver,
                view.findViewById<ErrorMessagesView>(R.id.form_error_messages),
                R.string.phone_number,
                overwritePrevious = false
            )
        }
    }

    private fun renderApiState(apiState: ApiState) {
        val tag = logTag.method("renderApiState")
        // The loading view, the dialog holder and the reaction subject together let handleApiState
        // show progress or an error dialog whose choices reach the presenter.
        handleApiState(context, tag, apiState, view.findViewById<View>(R.id.loading), apiErrorReactionIntentions, dialog = apiDialog)
        logDebug(logTag.method("renderApiState")) { "Rendering api state: $apiState" }
    }

    override fun onPause() {
        // Closes any open API error dialog so it is not left showing while the fragment is paused.
        apiDialog.dismiss()
        super.onPause()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns null when no inflater is given.
        return inflater?.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {

        // Reads this.view, the fragment's root from onCreateView, rather than the view parameter.
        transactionConfirmView = TransactionConfirmView(context)

        val flipper: ViewFlipper = this.view.findViewById<ViewFlipper>(R.id.flipper)

        // The form must be added before the confirm view: page 0 is the form and page 1 the
        // confirmation, matching getChildIndexForStep.
        flipper.addView(View.inflate(flipper.context, formLayoutId, null))
        flipper.addView(transactionConfirmView)

        // With airtime enabled, the two buttons differ only in the payWithAirtime flag set on the
        // confirm view before the form is submitted.
        val airtimeFlag = fromServices { firebaseConfig.airtimeEnabled }
        if (airtimeFlag) {
            this.view.findViewById<Button>(R.id.submit_recipient_tigopesa).setOnClickListener {
                transactionConfirmView.payWithAirtime(false)
                logDebug(logTag.method("onClick")) { "Pay from account clicked" }

                // Clearing focus makes focus-loss validation fire before the submission is pushed.
                inMainActivity { currentFocus?.clearFocus() }
                formSubmissions.onNext(submittedForm)
            }
            this.view.findViewById<Button>(R.id.main_account_airtime).setOnClickListener {
                transactionConfirmView.payWithAirtime(true)
                formSubmissions.onNext(submittedForm)
            }
        } else {
            this.view.findViewById<Button>(R.id.next).setOnClickListener {
                logDebug(logTag.method("onClick")) { "Next clicked" }

                inMainActivity { currentFocus?.clearFocus() }
                // With top-up enabled, the amount is checked here before anything reaches the
                // presenter.
                val validFlag = fromServices { firebaseConfig.topUpEnabled }
                if (validFlag) {
                    this.view.findViewById<ErrorMessagesView>(R.id.form_error_messages).clearErrors()

                    val amountValidator: Validator<Double> =
                        AmountValidator().withRange(fromServices { firebaseConfig.topUpAmountRange })

                    // Empty or non-numeric text gives null and fails the test. A number passes
                    // only if AmountValidator accepts it within topUpAmountRange.
                    if (this.view.findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString().length > 0 && this.view.findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString().toDoubleOrNull()?.let { amountValidator.validate(it).valid!! } == true) {
                        formSubmissionsTopUp.onNext(submittedFormTopUp)
                    } else {
                        // On failure the error view is shown with a range message built from the
                        // configured minimum and maximum.
                        this.view.findViewById<ErrorMessagesView>(R.id.form_error_messages).visibility = View.VISIBLE

                        val minAmount = fromServices { firebaseConfig.minTopUpAmount }
                        this.view.findViewById<ErrorMessagesView>(R.id.form_error_messages)
                            .addStringMessage(getString(R.string.amount_should_be) + " Tsh " + minAmount.toString() + " " + getString(
                                R.string.to_text) + " Tsh " + String.format("%,d", fromServices {
                                firebaseConfig.maxTopUpAmount }))
                    }
                } else {
                    // Without top-up, the plain form goes to the presenter unchecked.
                    formSubmissions.onNext(submittedForm)
                }
            }

        }


        // Allow user to confirm the transaction
        transactionConfirmView.transactionConfirmed = { transactionConfirms.onNext(it) }

        // Declining leaves the screen without sending anything to the presenter.
        transactionConfirmView.transactionDeclined = { goToRoot() }

        // Scroll the displayed step down when the keyboard closes
        val map = mapOf(
            getChildIndexForStep(Step.FILL_FORM) to this.view.findViewById<ScrollView>(R.id.money_transfer_scroll),
            getChildIndexForStep(Step.CONFIRM_TRANSACTION) to this.view.findViewById<ScrollView>(R.id.money_transfer_scroll)
        )
        // Kept so onDestroyView can dispose it.
        keyboardStatesSubscription =
                enableScrolldownOnKeyboardClosed(this.view.findViewById<ViewFlipper>(R.id.flipper)) {
                    // Looks up the scroll view for the page now shown; a miss logs an error and
                    // falls back to the shared scroll view.
                    map[this@MoneyTransferFragment.view.findViewById<ViewFlipper>(R.id.flipper).displayedChild]
                        ?: this@MoneyTransferFragment.view.findViewById<ScrollView>(R.id.money_transfer_scroll).also {
                            logError(logTag.method("getChildIndexForStep")) { "No scroll view for the displayed child" }
                        }
                }

        // Called last, once the form layout is in the flipper, since it looks up views inside it.
        setupFormView()
    }

    /**
     * Wires each form field to its intention subject on focus loss and applies config limits. The
     * field set follows hbbEnabled as in renderForm.
     */
    protected open fun setupFormView() {
        val hbbLayoutFlag = fromServices { firebaseConfig.hbbEnabled }
        if (hbbLayoutFlag) {
            view.findViewById<CaptionedSubmission>(R.id.hbb_description_input).apply {
                // Pressing done on the keyboard in the description triggers the matching next
                // button.
                tieDoneActionTo(view.findViewById<Button>(R.id.hbb_next))
                validateWhenFocusLost(descriptionUpdatedIntentions)
                setMaxLength(fromServices { firebaseConfig.hbbDescriptionMaxLength }.toInt())
            }
            view.findViewById<AutoCompleteTextView>(R.id.hbb_amount_autocomplete_input).apply {
                // Unparsable amount text is sent as 0.0 instead of being skipped.
                validateWhenFocusLost(amountUpdatedIntentions) { text.toString().toDoubleOrNull() ?: 0.0 }
                setMaxAmount(fromServices { firebaseConfig.amountRange })
            }
            view.findViewById<ContactInput>(R.id.hbb_receiver_number_input).apply {
                validateWhenFocusLost(receiverNumberUpdatedIntentions)
            }
        } else {
            view.findViewById<CaptionedSubmission>(R.id.description_input).apply {
                tieDoneActionTo(view.findViewById<Button>(R.id.next))
                validateWhenFocusLost(descriptionUpdatedIntentions)
                setMaxLength(fromServices { firebaseConfig.descriptionMaxLength }.toInt())
            }
            view.findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).apply {
                validateWhenFocusLost(amountUpdatedIntentions) { text.toString().toDoubleOrNull() ?: 0.0 }
                setMaxAmount(fromServices { firebaseConfig.amountRange })
            }
            view.findViewById<ContactInput>(R.id.receiver_number_input).apply {
                validateWhenFocusLost(receiverNumberUpdatedIntentions)
            }
        }
    }

    /**
     * Called on every onResume.
     */
    protected abstract fun setUpToolbar()

    /**
     * Read at each submit click, so it must reflect the form's current input.
     */
    abstract val submittedForm: SubmittedForm
    abstract val submittedFormTopUp: SubmittedFormTopUp

    /**
     * Page index inside the flipper for a step. Steps without a page log an error and fall back to
     * 0, the form.
     */
    private fun getChildIndexForStep(step: Step) = when (step) {
        Step.FILL_FORM -> 0
        Step.CONFIRM_TRANSACTION -> 1
        else -> {
            logError(logTag.method("getChildIndexForStep")) { "Implementation error! There is no screen for step: $step. Returning ${Step.CONTACT_PICKER}..." }
            0
        }
    }

    override fun onResume() {
        super.onResume()
        (presenter as? MoneyTransferPresenter)?.bindIntentions(this, lastState)
        setUpToolbar()

        fromServices { firebaseConfig.setCurrentScreen(this@MoneyTransferFragment.context, "Money Transfer") }
    }

    /**
     * Assigned in onViewCreated and disposed with the view so keyboard events stop reaching a
     * destroyed layout.
     */
    private var keyboardStatesSubscription: Disposable? = null
    override fun onDestroyView() {
        super.onDestroyView()
        keyboardStatesSubscription?.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar home button is handled the same way as a back press.
        return if (item != null && item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        // Pops the fragment back stack on the main activity and returns true, marking the back
        // press as handled.
        fromMainActivity { supportFragmentManager.popBackStack() }
        return true
    }

}
