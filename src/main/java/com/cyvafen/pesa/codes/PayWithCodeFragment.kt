/*
 * Lets the user pay a merchant with a code, reusing the money transfer screen with a
 * merchant-specific form. On resume, a code taken from the fragment arguments is pushed into a
 * BehaviorSubject, which reaches the presenter through submittedTransactionDataIntentions(). The
 * presenter's view states are rendered by renderForm, which fills the merchant header and, on the
 * first render that has a form, may lock a prefilled amount. On submission, submittedForm reads
 * the merchant number back from that header text together with the entered amount.
 */
package com.cyvafen.pesa.codes

import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.show
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.codes.Code
import com.cyvafen.pesa.domain.codes.CodePaymentInteractor
import com.cyvafen.pesa.domain.codes.payment.PayWithCodePresenter
import com.cyvafen.pesa.domain.codes.payment.PayWithCodeView
import com.cyvafen.pesa.domain.codes.payment.PayWithCodeViewState
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.SubmittedForm
import com.cyvafen.pesa.domain.transfers.SubmittedFormTopUp
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.transfers.CodePaymentDependencies
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

class PayWithCodeFragment : MoneyTransferFragment(R.layout.money_transfer_fragment, R.layout.pay_with_code_form),
    PayWithCodeView {

    override val submittedFormTopUp: SubmittedFormTopUp
        get() = TODO("not implemented")

    /**
     * hide() returns a plain Observable, so callers can subscribe but cannot push codes. Because
     * the subject is a BehaviorSubject, a subscriber that arrives after onResume still receives
     * the latest code.
     */
    override fun submittedTransactionDataIntentions(): Observable<Code> = submittedTransactionDataIntentions.hide()!!

    /**
     * The saved state passed in is ignored. The presenter gets a CodePaymentInteractor built from
     * the cached parameters, which include the code payment amount range, and it delivers results
     * on the Android main thread.
     */
    override val createPresenter: (MoneyTransferViewState?) -> RxPresenter<MoneyTransferView, MoneyTransferViewState> = {
        val presenter = fromServices {
            PayWithCodePresenter(
                CodePaymentInteractor(
                    CodePaymentDependencies(
                        resources, api, preferences,
                        getCachedParameters
                    ), getCachedParameters.codePaymentAmountRange
                ), AndroidSchedulers.mainThread()
            )
        }
        presenter
    }

    /**
     * The TypeReference keeps the concrete PayWithCodeViewState type, so restored JSON comes back
     * as the code-specific state rather than the base MoneyTransferViewState.
     */
    override val deserializeState: (String) -> PayWithCodeViewState = {
        ParserProvider.instance.readValue(it, object : TypeReference<PayWithCodeViewState>() {})
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The recipient and description are not typed in on this screen, so their inputs are
        // hidden and the merchant header is shown instead.
        requireView().findViewById<ContactInput>(R.id.receiver_number_input).hide()
        requireView().findViewById<CaptionedSubmission>(R.id.description_input).hide()
        transactionConfirmView.setScreenDescription(R.string.you_will_pay_to)
        // The confirmation screen shows the recipient number through the merchant_x format.
        transactionConfirmView.getRecipientNumber = { requireContext().getString(R.string.merchant_x, it.recipientHeader.number) }
        requireView().findViewById<ImageView>(R.id.masterpass_footer).show()
        requireView().findViewById<TextView>(R.id.header_company_location).show()
    }

    override fun onResume() {
        super.onResume()
        // This is null when the fragment has no arguments or when the code was already consumed
        // and the arguments cleared.
        val code = arguments?.let { CodeBundler.retrieveFrom(it) }
        code?.let {
            logDebug(tag.method("onResume")) {
                "Retrieved code from arguments $it, passing it to presenter..."
            }
            submittedTransactionDataIntentions.onNext(it)
            // The code is consumed once, so a later resume does not submit it again
            arguments!!.clear()
        }
        fromServices {
            // Reports the screen name through the configuration service on each resume.
            firebaseConfig.setCurrentScreen(requireContext(), "QR Payment")
        }

    }

    override val submittedForm: SubmittedForm get() {
        // This text was set by renderForm through merchant_x, so it is the formatted string, not
        // the bare number.
        val number = requireView().findViewById<TextView>(R.id.header_company_number).text.toString()
        val amount = requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString()
            .toDoubleOrNull() ?: 0.0
        // The description input is hidden, so its text is whatever it held, typically unchanged by
        // the user.
        val description = requireView().findViewById<CaptionedSubmission>(R.id.description_input).text
        return SubmittedForm(number, amount, description)
    }

    override fun setUpToolbar() {
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(titleId = R.string.pay_merchant, showBackArrow = true),
                Navigator.MONEY_TAB
            )
        }
    }

    /**
     * Once true, the amount-lock check is never repeated for this fragment instance.
     */
    var isChecked: Boolean = false

    override fun renderForm(viewState: MoneyTransferViewState) {
        super.renderForm(viewState)
        val viewStateTyped = viewState as? PayWithCodeViewState
        viewStateTyped?.let {
            requireView().findViewById<TextView>(R.id.header_company_name).text =
                it.recipient.fullName
            requireView().findViewById<TextView>(R.id.header_company_location).text = requireContext().getString(
                R.string.location_x,
                it.form?.location ?: "?"
            )
            requireView().findViewById<TextView>(R.id.header_company_number).text =
                requireContext().getString(R.string.merchant_x, viewStateTyped.recipient.number)

            // Checked once: a prefilled amount not below the minimum code payment amount is locked
            if (!isChecked && it.form != null) {
                val amountEntered =
                    requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input)
                if (amountEntered.text.toString().isNotEmpty()) {
                    // The minimum is turned into a Double through its string form, so a value that
                    // does not parse gives null.
                    val minimumAllowedPaymentAmount = fromServices { getCachedParameters.codePaymentAmountRange!!.minimum }.let {
                        it?.toString()?.toDoubleOrNull()
                    }
                    // The minimum and the entry are both parsed as Doubles. With a minimum of
                    // 1000, an entry of "1500" gives 1000.0 <= 1500.0 and the field is disabled,
                    // while "500" stays editable, as does an entry that does not parse.
                    val amountValue = amountEntered.text.toString().toDoubleOrNull()
                    if (amountValue != null && minimumAllowedPaymentAmount!! <= amountValue) {
                        amountEntered.isEnabled = false
                    }
                }
                // The flag is set even when the amount was empty, so an amount filled in later is
                // never locked.
                isChecked = true
            }
        } ?: logError(tag.method("render")) {
            "Implementation error: viewState should be of ${PayWithCodeViewState::class.java.simpleName} type, was: ${type(viewState)}"
        }
    }

    /**
     * Holds the most recent code taken from the arguments, for the presenter to consume.
     */
    private val submittedTransactionDataIntentions: BehaviorSubject<Code> = BehaviorSubject.create()

    /**
     * Logging tag that marks messages from this fragment as coming from the view layer.
     */
    private val tag = Tag(Layer.VIEW, this)

}
