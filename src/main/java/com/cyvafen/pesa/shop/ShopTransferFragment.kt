/*
 * Base fragment for a two-step shop money transfer: a form page and a confirmation page held in
 * one ViewFlipper. User actions are pushed into PublishSubjects that are exposed read-only as
 * intention streams. The presenter bound in onResume consumes these streams and returns
 * MoneyTransferViewState, which render maps onto the flipper page, the form fields, a result
 * dialog and the API loading or error state. Subclasses supply both layouts, the submitted form
 * and the toolbar, and may extend form setup and rendering. onViewCreated must run before render,
 * because it creates transactionConfirmView and adds the flipper pages.
 */
package com.cyvafen.pesa.shop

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
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.MoneyTransferPresenter
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.SubmittedForm
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.TransactionConfirmView
import com.cyvafen.pesa.main.renderValidatedAmount
import com.cyvafen.pesa.shop.plandetail.ShopTransactionConfirmDialog
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.enableScrolldownOnKeyboardClosed
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.setMaxAmount
import com.cyvafen.pesa.tieDoneActionTo
import com.cyvafen.pesa.validateWhenFocusLost

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/**
 * layoutId is the whole screen, inflated in onCreateView. formLayoutId is the form page, inflated
 * into the flipper as child 0.
 */
abstract class ShopTransferFragment(@LayoutRes private val layoutId: Int, @LayoutRes private val formLayoutId: Int) : RxFragment<MoneyTransferView, MoneyTransferViewState>(), MoneyTransferView {

    private val viewTag: Tag by lazy { Tag(Layer.VIEW, this) }


    /**
     * Emits once per back press, after the superclass has handled it in onBackPressed.
     */
    private val backPresses: PublishSubject<Unit> = PublishSubject.create()

    private val formSubmissions: PublishSubject<SubmittedForm> = PublishSubject.create()
    private val transactionConfirms: PublishSubject<String> = PublishSubject.create()
    /**
     * Holds the error dialog that handleApiState may show; onPause dismisses it.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    /**
     * Fed by the amount field when it loses focus, through the listener wired in setupFormView.
     */
    val amountUpdatedIntentions: PublishSubject<Double> = PublishSubject.create()
    protected val descriptionUpdatedIntentions: PublishSubject<String> = PublishSubject.create()
    protected val receiverNumberUpdatedIntentions: PublishSubject<String> = PublishSubject.create()
    /**
     * hide() wraps each subject as a plain Observable, so consumers can subscribe but cannot push
     * values into it.
     */
    override fun amountUpdatedIntentions() = amountUpdatedIntentions.hide()
    override fun descriptionUpdatedIntentions() = descriptionUpdatedIntentions.hide()
    override fun receiverNumberUpdatedIntentions() = receiverNumberUpdatedIntentions.hide()
    override fun formSubmitIntentions(): Observable<SubmittedForm> = formSubmissions.hide()

    override fun transactionConfirmIntentions(): Observable<String> = transactionConfirms.hide()

    override fun backPressIntentions() = backPresses.hide()
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()

    override fun render(viewState: MoneyTransferViewState) {
        super.render(viewState)
        // The loading view is hidden at the start of every render; renderApiState at the end may
        // show it again for the current API state.
        requireView().findViewById<View>(R.id.loading).hide()
        when(viewState.currentStep) {
            Step.BACK_OUT_OF_SCREEN -> {
                // Leaves the screen without touching the flipper.
                goToRoot()
            }
            Step.FILL_FORM -> {
                // FILL_FORM maps to flipper child 0, the form page.
                requireView().findViewById<ViewFlipper>(R.id.flipper).goTo(getChildIndexForStep(viewState.currentStep))
                renderForm(viewState)
            }

            Step.CONFIRM_TRANSACTION -> {
                requireView().findViewById<ViewFlipper>(R.id.flipper).goTo(getChildIndexForStep(viewState.currentStep))
                // A confirm state is required at this step; if it is null, an
                // IllegalStateException is thrown with the whole state in its message.
                transactionConfirmView.render(viewState.confirmState ?: throw IllegalStateException("Serious implementation error! Summary cannot be null at current step!\n $viewState"))
            }

            Step.RESULT_DIALOG -> {

                inMainActivity {
                    // The dialog is shown through the main activity, so it can stay visible after
                    // goToRoot leaves this screen; the result description may be null.
                    showDialog(ShopTransactionConfirmDialog(requireContext(),viewState.shopsummaryFields,viewState.result?.description))

                }
                goToRoot()
            }
            else -> {}

        }

        // The API state is rendered for every step, including after goToRoot.
        renderApiState(viewState.currentApiState)
    }

    protected open fun renderForm(viewState: MoneyTransferViewState) {
        // Errors are cleared on each render, and the field renderers below add back the ones that
        // apply to the current values.
        requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages).clearErrors()

        val receiverNumberInput = requireView().findViewById<ContactInput>(R.id.receiver_number_input)
        // The contact list is set only once, so later renders do not reset the input's contacts.
        if (receiverNumberInput.contactsSet.not()) {
            receiverNumberInput.setContacts(viewState.contactList)
        }
        // An on-the-fly validation takes precedence over the submitted form value; when both are
        // null, the input is emptied.
        val receiverNumber = viewState.onTheFlyValidations.receiverNumber ?: viewState.form?.receiverNumber
        if (receiverNumber != null) {
            renderReceiverNumber(receiverNumber)
        } else {
            requireView().findViewById<ContactInput>(R.id.receiver_number_input).setText("")
        }

        // Unlike the receiver number, amount and description are left unchanged when they have no
        // value.
        val amount = viewState.onTheFlyValidations.amount ?: viewState.form?.amount
        if (amount != null) {
            requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).renderValidatedAmount(
                    amount,
                    requireView().findViewById(R.id.form_error_messages))
        }

        val description = viewState.onTheFlyValidations.description ?: viewState.form?.description

        if (description != null) {
            // The description is rendered with showErrors = false, so its validation messages are
            // not added to the form error list.
            requireView().findViewById<CaptionedSubmission>(R.id.description_input).render(description, requireView().findViewById(R.id.form_error_messages), showErrors = false)
        }
    }

    internal open fun renderReceiverNumber(receiverNumberValidation: ValidatableField<String>) {
        // Uses R.string.phone_number as the field label for error messages; subclasses may
        // override this to render the receiver differently.
        requireView().findViewById<ContactInput>(R.id.receiver_number_input).render(receiverNumberValidation,
                requireView().findViewById(R.id.form_error_messages),
                R.string.phone_number, false)
    }

    private fun renderApiState(apiState: ApiState) {
        // Passes the loading view, the subject for error reactions and the shared dialog holder,
        // so a user's choice in the error dialog flows back as an intention.
        handleApiState(context, viewTag.method("renderApiState"), apiState, requireView().findViewById(R.id.loading), apiErrorReactionIntentions, dialog = apiDialog)
        logDebug(viewTag.method("renderApiState")) { "Rendering api state: $apiState" }
    }

    override fun onPause() {
        // Dismissing here keeps the error dialog from staying open while the fragment is paused.
        apiDialog.dismiss()
        super.onPause()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater?.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        transactionConfirmView = TransactionConfirmView(requireContext())
        // The form page is added first and the confirm view second, matching the indices 0 and 1
        // from getChildIndexForStep; changing this order would show the wrong page for each step.
        requireView().findViewById<ViewFlipper>(R.id.flipper).addView(View.inflate(requireView().findViewById<ViewFlipper>(R.id.flipper).context, formLayoutId, null))
        requireView().findViewById<ViewFlipper>(R.id.flipper).addView(transactionConfirmView)

        // The Next button hides the keyboard, then emits the subclass's submittedForm as read at
        // the moment of the click.
        requireView().findViewById<Button>(R.id.next).setOnClickListener {
            logDebug(viewTag.method("onClick")) { "Clicked Next Button" }

            inMainActivity {
                hideKeyboard()
            }
            formSubmissions.onNext(submittedForm)
        }

        // A confirmation emits the string from the confirm view; a decline goes straight to root
        // without notifying the presenter.
        transactionConfirmView.transactionConfirmed = {
            logDebug(viewTag.method("onClick")) { "Clicked Confirm Button" }
            transactionConfirms.onNext(it)
        }
        transactionConfirmView.transactionDeclined = {
            goToRoot()
        }

        // Both pages map to the same money_transfer_scroll view.
        val scrollViewIds = mapOf(getChildIndexForStep(Step.FILL_FORM) to requireView().findViewById<ScrollView>(R.id.money_transfer_scroll),
                getChildIndexForStep(Step.CONFIRM_TRANSACTION) to requireView().findViewById<ScrollView>(R.id.money_transfer_scroll))

        // Picks the scroll view of the displayed flipper child, falling back to the form's scroll view
        keyboardStatesSubscription = enableScrolldownOnKeyboardClosed(requireView().findViewById<ViewFlipper>(R.id.flipper)) {
            scrollViewIds[requireView().findViewById<ViewFlipper>(R.id.flipper).displayedChild]
                    ?: requireView().findViewById<ScrollView>(R.id.money_transfer_scroll)
                            .also {
                                // This log runs only when the lookup misses and the fallback is
                                // used.
                                logError(viewTag.method("getChildIndexForStep")) { "Implementation error! There is no ScrollView associated with given displayedChild" }
                            }
        }

        // Runs last, because the form fields it wires live inside the form page that was inflated
        // into the flipper above.
        setupFormView()
    }

    /**
     * Read on every Next click, so it must reflect the current field contents.
     */
    abstract val submittedForm: SubmittedForm

    protected abstract fun setUpToolbar()

    open protected fun setupFormView() {
        requireView().findViewById<CaptionedSubmission>(R.id.description_input).tieDoneActionTo(requireView().findViewById<Button>(R.id.next))
        requireView().findViewById<CaptionedSubmission>(R.id.description_input).validateWhenFocusLost(descriptionUpdatedIntentions)
        // The maximum description length comes from cached parameters obtained through
        // fromServices.
        requireView().findViewById<CaptionedSubmission>(R.id.description_input).setMaxLength(fromServices { getCachedParameters.getMaximumDescriptionLength })

        // Empty or non-numeric text is emitted as 0.0; for example, "12.5" emits 12.5 and "abc"
        // emits 0.0.
        requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).validateWhenFocusLost(amountUpdatedIntentions) { text.toString().toDoubleOrNull() ?: 0.0 }
        requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).setMaxAmount(fromServices { getCachedParameters.sendMoneyAmountRange })
        requireView().findViewById<ContactInput>(R.id.receiver_number_input).validateWhenFocusLost(receiverNumberUpdatedIntentions)
    }

    /**
     * FILL_FORM maps to 0 and CONFIRM_TRANSACTION to 1; any other step logs an error and returns
     * 0, the form page.
     */
    private fun getChildIndexForStep(step: Step) =
            when(step) {
                Step.FILL_FORM -> 0
                Step.CONFIRM_TRANSACTION -> 1
                else -> {
                    logError(viewTag.method("getChildIndexForStep")) {
                        "Implementation error! There is no screen for step: $step. Returning ${Step.CONTACT_PICKER}..."
                    }
                    0}
            }




    override fun onResume() {
        super.onResume()
        (presenter as? MoneyTransferPresenter)?.bindIntentions(this, lastState)
        // The toolbar is set up again on every resume.
        setUpToolbar()
    }

    /**
     * Created in onViewCreated and disposed in onDestroyView, so each view instance has its own
     * keyboard subscription.
     */
    private var keyboardStatesSubscription: Disposable? = null
    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var transactionConfirmView : TransactionConfirmView

    override fun onDestroyView() {
        super.onDestroyView()
        keyboardStatesSubscription?.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's home or up button is handled like a back press and reported as consumed.
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        // The back press is emitted after the superclass has handled it, and this method always
        // reports it as consumed.
        backPresses.onNext(Unit)
        return true
    }
}
