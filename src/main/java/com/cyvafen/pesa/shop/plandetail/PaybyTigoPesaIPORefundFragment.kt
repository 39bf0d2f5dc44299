/*
 * Shows an IPO refund order summary, takes the user's PIN and reports the refund result. When the
 * view is created, the amount, share count and CSD number are read from services. Each confirm tap
 * pushes the PIN text into a subject, which the presenter reads through checkBalanceIntentions.
 * The presenter is bound in onCreate and sends states back to render. On the DISPLAY_RESULT step,
 * render shows a confirmation dialog and moves on to IPO details. Cancel and back both return to
 * the refund screen.
 */
package com.cyvafen.pesa.shop.plandetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaView
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaViewState
import com.cyvafen.pesa.domain.shop.tigopesapurchase.Step
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.validation.ErrorMessagesView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.plan_payby_tigopesa_iporefund.*

class PaybyTigoPesaIPORefundFragment : RxFragment<PaybyTigoPesaView, PaybyTigoPesaViewState>(), PaybyTigoPesaView {

    var isCalled: Boolean = false
    private val tag = Tag(Layer.VIEW, this)
    // Each confirm tap emits the PIN text into this subject, and it is exposed read-only below;
    // since a PublishSubject keeps no history, only taps made after the presenter subscribes reach
    // it.
    private val pinSubmissions = PublishSubject.create<String>()
    private val airtimeSubmissions = PublishSubject.create<String>()
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    // Built on first access; requireContext() throws if the fragment is not attached by then, and
    // createPresenter hands out this one instance.
    private val tiledPresenter by lazy {
        PaybyTigoPesaIPORefundPresenter(
            AndroidSchedulers.mainThread(),
            fromServices {
                PaybyTigoPesaInteractor(
                    api,
                    preferences,
                    requireContext()
                )
            },
            requireContext()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.plan_payby_tigopesa_iporefund, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The refund amount fills both the amount and the total fields, with " Tsh" appended; no
        // fee is added here.
        amount_refund.text =fromServices { getRefundAmount } + " Tsh"
        total_refund.text =fromServices { getRefundAmount } + " Tsh"
        shares_refund.text =fromServices { getRefundShares }
        // Requires the KYC record to carry a CSD number, since !! throws when it is null.
        csd_number_refundconfirm.text=fromServices { getIPOKYC.CSD_Number!!  }

        refund_shop_confirm_transaction.setOnClickListener {
            // The PIN is sent as typed, even if empty; the validation outcome comes back as
            // viewState.pin and is drawn by renderPin.
            pinSubmissions.onNext(pin_refund.getText())
        }
        refund_shop_cancel.setOnClickListener {

            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_get_refund), null, true)
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }


   override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding in onCreate wires the intention streams once per fragment instance; this works
        // before the view exists because the subjects are plain fields.
        presenter.bindIntentions(this)
    }
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    title = getString(R.string.ipoorefundrdersummery),
                    showTitle = true
                ),
                Navigator.MONEY_TAB
            )
        }
    }
    // Restores saved state from JSON; the anonymous TypeReference keeps the full generic type for
    // the parser.
    override val deserializeState: (String) -> PaybyTigoPesaViewState get() =
        { ParserProvider.getInstance().readValue(it, object : TypeReference<PaybyTigoPesaViewState>() {}) }

    // Ignores the state passed in and always returns the same lazy presenter.
    override val createPresenter:
            (PaybyTigoPesaViewState?) -> RxPresenter<PaybyTigoPesaView, PaybyTigoPesaViewState> get() =
        { tiledPresenter }

    override fun render(viewState: PaybyTigoPesaViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }

        // Only DISPLAY_RESULT gets its own handling; every step still renders the PIN field and
        // the API state below.
        when (viewState.currentStep) {


            Step.DISPLAY_RESULT-> {
                // Order ID, shares and amount come from services, while the transaction ID comes
                // from the response and may be null.
                val summaryFields= mapOf(
                        SummaryField.ORDER_ID to fromServices{getRefundOrderNumber},
                        SummaryField.NO_OF_SHARES to fromServices{ getRefundShares}
                        ,SummaryField.AMOUNT to fromServices{ getRefundAmount}
                        ,SummaryField.TRANSACTION_ID to (viewState.iporesponse?.transactionId)
                )

                inMainActivity {
                    showDialog(
                            TransactionConfirmDialog(
                                    context = requireContext(), summary = summaryFields, partialSuccessMessage = (viewState.response?.description)
                            )
                    )
                }
                // Navigation is requested right after the dialog is shown.
                fromMainActivity { navigator.goTo(getString(R.string.api_name_ipo_details), null, true) }
            }
            else -> {}
        }

        // Runs on every render, and renderPin empties the PIN input each time.
        renderPin(viewState.pin)
        // Drives the loading view and the error dialog, and forwards the user's error reactions
        // into apiErrorReactionIntentions.
        handleApiState(context,
            tag.method("render"),
            viewState.currentApiState,
            loadingview_refdund,
            apiErrorReactionIntentions,
            dialog = apiDialog
        )
    }

    fun renderPin(field: ValidatableField<String>) {
        // Old errors are cleared first so messages from an earlier render do not stay on screen.
        requireView().findViewById<ErrorMessagesView>(R.id.shop_confirm_error_messages_refund).clearErrors()
        requireView().findViewById<PinSubmission>(R.id.pin_refund).render(
            field,
            requireView().findViewById(R.id.shop_confirm_error_messages_refund),R.string.pin_in_validation_phrase
        )
        // Text and focus are reset after the validation is drawn, so the user re-enters the PIN.
        requireView().findViewById<PinSubmission>(R.id.pin_refund).setText("")
        requireView().findViewById<PinSubmission>(R.id.pin_refund).clearFocus()
    }

    override fun onBackPressed(): Boolean {
        fromMainActivity { navigator.goTo(getString(R.string.api_name_get_refund), null, true) }
        // Returning true consumes the back press after navigating.
        return true
    }

    // hide() hands the presenter plain Observables, so it can subscribe but cannot emit into these
    // subjects.
    override fun checkBalanceIntentions() = pinSubmissions.hide()
    override fun checkAirtimeIntentions() = airtimeSubmissions.hide()
    override fun apiErrorReactionIntentions() = apiErrorReactionIntentions.hide()

}
